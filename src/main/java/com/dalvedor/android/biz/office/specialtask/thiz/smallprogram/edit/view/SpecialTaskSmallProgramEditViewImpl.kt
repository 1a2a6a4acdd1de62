/*
 * Fills the form from the task's mini-program account and toggles between read mode and edit mode
 * through the title bar's menu. In edit mode the menu saves: the fields are written back into the
 * same SpecialTaskEdit and sent with the chosen QR code image. On success the activity finishes
 * with that object as its result. The disqualification note is submitted separately at any time
 * and marks the account locally when it succeeds. The activity must pass its results to
 * handleActivityResult for a picked QR image to appear.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.event.AddSmallProgramDisqualificationEvent
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.presenter.SpecialTaskSmallProgramEditListener
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper

/**
 * A task's mini-program account (name, account, password, QR code), read only until "修改", and
 * its disqualification note. Saving returns the updated task.
 */
class SpecialTaskSmallProgramEditViewImpl(
    private val activity: Activity,
    private val specialTaskEdit: SpecialTaskEdit,
    private var isEdit: Boolean
) : DalvedorMvpView<SpecialTaskSmallProgramEditListener>(activity), SpecialTaskSmallProgramEditView {

    companion object {
        /**
         * Request code for the image picker, matched again in handleActivityResult.
         */
        private const val REQUEST_CODE_QR_CODE = 0x24
    }

    /**
     * The add cell opens the picker for one image, but only in edit mode; in read mode the tap
     * does nothing.
     */
    private val mediaAdapter = GridMediaSelectorAdapter(activity) {
        if (isEdit) MatisseHelper.start(activity, 1, REQUEST_CODE_QR_CODE)
    }

    private fun edit(id: Int) = activity.findViewById<AppCompatEditText>(id)

    init {
        activity.findViewById<RecyclerView>(R.id.mRvMedia).let {
            it.layoutManager = GridLayoutManager(activity, 4)
            it.adapter = mediaAdapter
        }
        mediaAdapter.setMaxCount(1)
        val program = specialTaskEdit.xcxAccount
        edit(R.id.mEtSmallProgramName).setText(program.xcxName)
        edit(R.id.mEtSmallProgramAccount).setText(program.xcxAccount)
        edit(R.id.mEtSmallProgramPassword).setText(program.xcxAccountPassword)
        edit(R.id.mEtDisqualification).setText(program.disqualificationDescription)
        // The stored value is a comma-separated list with empty pieces dropped, so "a.jpg,,b.jpg"
        // yields two items and a blank value yields none.
        mediaAdapter.setItems(program.xcxqrCode.split(",").filter { it.isNotEmpty() }.map { SimpleMediaItem(it) as IGridMedia })
        activity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // In read mode the first tap only switches to edit mode; the next tap saves.
            if (isEdit) save() else {
                isEdit = true
                setEditable()
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvDisqualificationSubmit).setOnClickListener { submitDisqualification() }
        setEditable()
    }

    private fun setEditable() {
        activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText(if (isEdit) "保存" else "修改")
        // The disqualification field is not in this list, so the note stays editable in both
        // modes.
        intArrayOf(R.id.mEtSmallProgramName, R.id.mEtSmallProgramAccount, R.id.mEtSmallProgramPassword).forEach { edit(it).isEnabled = isEdit }
        activity.findViewById<View>(R.id.mRvMedia).isEnabled = isEdit
    }

    private fun save() {
        specialTaskEdit.xcxAccount.xcxName = edit(R.id.mEtSmallProgramName).text.toString().trim()
        specialTaskEdit.xcxAccount.xcxAccount = edit(R.id.mEtSmallProgramAccount).text.toString().trim()
        specialTaskEdit.xcxAccount.xcxAccountPassword = edit(R.id.mEtSmallProgramPassword).text.toString().trim()
        // The picked items are rebuilt as new SimpleMediaItem objects that carry only path and
        // type; with no items, an empty list is sent.
        presenter.updateSpecialTaskEvent(specialTaskEdit, (mediaAdapter.items ?: emptyList()).map { SimpleMediaItem(it.path, it.type) })
    }

    private fun submitDisqualification() {
        val description = edit(R.id.mEtDisqualification).text.toString().trim()
        // A blank or whitespace-only note stops here and sends no request.
        if (TextUtils.isEmpty(description)) {
            showToast("请输入不合格说明")
            return
        }
        // The note is stored on the model before the request, so it stays on the model even if
        // this submission fails.
        specialTaskEdit.xcxAccount.disqualificationDescription = description
        presenter.addDisqualificationDescriptionEvent(mapOf("specialTaskID" to specialTaskEdit.specialTaskNewID,
            "dalvedorUserID" to UserCache.getUserID(activity), "description" to description))
    }

    override fun showProgress(message: String) {
        showLoading(message)
    }

    override fun showError(message: String?) {
        showToast(message)
    }

    override fun showSubmitSuccess() {
        showToast("保存成功")
        // The caller receives the edited SpecialTaskEdit, including every change written into it
        // on this screen.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("extraSpecialTaskEdit", specialTaskEdit))
        activity.finish()
    }

    override fun showDisqualificationSubmitSuccess() {
        showToast("提交成功")
        // Set locally so the model reflects the submission without a reload; unlike a save, the
        // screen stays open.
        specialTaskEdit.xcxAccount.disqualificationStatus = 1
        EventBusUtils.post(AddSmallProgramDisqualificationEvent())
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_QR_CODE) {
            val paths = MatisseHelper.obtainPaths(data)
            // Only the first returned path is used, and it replaces any current image.
            if (!paths.isNullOrEmpty()) mediaAdapter.setItems(listOf(SimpleMediaItem(paths[0]) as IGridMedia))
        }
    }
}
