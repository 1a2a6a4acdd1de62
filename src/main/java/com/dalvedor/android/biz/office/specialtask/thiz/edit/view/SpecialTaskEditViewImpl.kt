/*
 * Drives the special task form over the activity's views and keeps one SpecialTaskEdit as the
 * form's state. showCreateParams starts a new task and showSpecialTaskEdit loads an existing one;
 * both call bind to copy that state into the views. Credentials and logos come back through
 * onActivityResult. submit copies the text fields back and hands the task, its media and isAdd to
 * the presenter, and the success callbacks post bus events and close the activity.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.edit.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams
import com.dalvedor.android.biz.office.specialtask.thiz.common.SpecialTaskData
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.edit.presenter.SpecialTaskEditEventListener
import com.dalvedor.android.biz.office.specialtask.thiz.event.CancelSpecialTaskEvent
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskEvent
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskNoticeEvent
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.SpecialTaskPublicNumberCreateActivity
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.SpecialTaskSmallProgramCreateActivity
import com.dalvedor.android.biz.office.specialtask.thiz.view.SpecialTaskCancelView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog

/**
 * The special task form: type, contact, site, requirement, file folder, logo files, urgency and the
 * official-account / mini-program credentials (typed on their own screens). A new task comes from
 * a company's create params; an existing one can also be cancelled with a reason.
 */
class SpecialTaskEditViewImpl(private val activity: Activity) :
    DalvedorMvpView<SpecialTaskEditEventListener>(activity), SpecialTaskEditView {

    companion object {
        /**
         * Three distinct request codes let onActivityResult tell the public-number, mini-program
         * and logo results apart.
         */
        private const val REQUEST_CODE_PUBLIC_NUMBER = 0x21
        private const val REQUEST_CODE_SMALL_PROGRAM = 0x22
        private const val REQUEST_CODE_LOGO = 0x23
        /**
         * Caps the logo grid and sets how many images each picker launch may return.
         */
        private const val MAX_LOGO_COUNT = 3
    }

    /**
     * Replaced by showSpecialTaskEdit; otherwise it starts as a blank new task.
     */
    private var specialTaskEdit = SpecialTaskEdit()
    /**
     * Passed to the presenter on save and used by bind to hide cancelling for a new task.
     */
    private var isAdd = true
    private val typeList = SpecialTaskData.INSTANCE.typeList
    private val mediaAdapter = GridMediaSelectorAdapter(activity) {
        // Asks only for the free slots: with one logo shown, 3 - 1 = 2 more can be picked.
        MatisseHelper.start(activity, MAX_LOGO_COUNT - mediaAdapterItems().size, REQUEST_CODE_LOGO)
    }

    /**
     * A null item list counts as empty.
     */
    private fun mediaAdapterItems(): List<IGridMedia> = mediaAdapter.items ?: emptyList()

    /**
     * Looks the view up on each call rather than caching it.
     */
    private fun text(id: Int) = activity.findViewById<AppCompatTextView>(id)

    private fun edit(id: Int) = activity.findViewById<AppCompatEditText>(id)

    init {
        activity.findViewById<RecyclerView>(R.id.mRvMedia).let {
            // Four logo thumbnails per row.
            it.layoutManager = GridLayoutManager(activity, 4)
            it.adapter = mediaAdapter
        }
        mediaAdapter.setMaxCount(MAX_LOGO_COUNT)
        activity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { submit() }
        text(R.id.mTvTaskType).setOnClickListener {
            // Marks the option that matches the current type so the dialog opens on it.
            typeList.forEach { it.isSelect = it.values == specialTaskEdit.specialTaskTypeID }
            val dialog = OptionsBottomDialog(activity)
            dialog.setData(typeList) { _, position ->
                specialTaskEdit.specialTaskTypeID = typeList[position].values as Int
                text(R.id.mTvTaskType).text = typeList[position].title
            }
            dialog.show()
        }
        text(R.id.mTvPublicNumber).setOnClickListener {
            // Passes the current account so that screen starts from it; the edited copy comes back
            // under REQUEST_CODE_PUBLIC_NUMBER.
            activity.startActivityForResult(
                SpecialTaskPublicNumberCreateActivity.createIntent(activity, specialTaskEdit.offiaccount), REQUEST_CODE_PUBLIC_NUMBER)
        }
        text(R.id.mTvSmallProgram).setOnClickListener {
            // The same round trip for the mini-program account, under REQUEST_CODE_SMALL_PROGRAM.
            activity.startActivityForResult(
                SpecialTaskSmallProgramCreateActivity.createIntent(activity, specialTaskEdit.xcxAccount), REQUEST_CODE_SMALL_PROGRAM)
        }
        text(R.id.mTvCancelTask).setOnClickListener { cancelTask() }
    }

    override fun showCreateParams(params: SpecialTaskCreateParams) {
        isAdd = true
        activity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("新建专项任务")
        // Null params fields become empty strings, so these fields stay non-null.
        specialTaskEdit.pkCompany = params.pkCompany ?: ""
        specialTaskEdit.pkCity = params.pkCity ?: ""
        specialTaskEdit.pkUser = params.pkUser ?: ""
        specialTaskEdit.contactorName = params.userName ?: ""
        specialTaskEdit.contactorPhone = params.cellphone ?: ""
        // Records the current user as the creator.
        specialTaskEdit.creatorDalvedorUserID = UserCache.getUserID(activity)
        bind()
    }

    override fun showSpecialTaskEdit(specialTaskEdit: SpecialTaskEdit) {
        isAdd = false
        // The form now edits the given object itself, so later changes land in it in place.
        this.specialTaskEdit = specialTaskEdit
        activity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("修改专项任务")
        // bind runs before the notice check, so the notice shows until onNoticeUpdated hides it.
        bind()
        // Opening a task with a notice marks the notice read.
        if (specialTaskEdit.taskNoticeStatus == 1) {
            presenter.updateTaskNoticeEvent(specialTaskEdit.specialTaskNewID)
        }
    }

    private fun bind() {
        text(R.id.mTvTaskType).text = SpecialTaskData.INSTANCE.getTaskTypeName(specialTaskEdit.specialTaskTypeID)
        edit(R.id.mEtContactName).setText(specialTaskEdit.contactorName)
        edit(R.id.mEtContactPhone).setText(specialTaskEdit.contactorPhone)
        edit(R.id.mEtSiteName).setText(specialTaskEdit.siteName)
        edit(R.id.mEtCustomerRequirement).setText(specialTaskEdit.customerRequirement)
        edit(R.id.mEtFileDirectory).setText(specialTaskEdit.fileDirectory)
        // Only 1 turns the urgent switch on.
        activity.findViewById<SwitchCompat>(R.id.mSwitchTaskUrgent).isChecked = specialTaskEdit.isUrgent == 1
        text(R.id.mTvPublicNumber).text = specialTaskEdit.offiaccount.offiaccountName
        text(R.id.mTvSmallProgram).text = specialTaskEdit.xcxAccount.xcxName
        text(R.id.mTvTaskNotice).let {
            it.text = specialTaskEdit.taskNoticeDetail
            // The notice text shows only while taskNoticeStatus is 1.
            it.visibility = if (specialTaskEdit.taskNoticeStatus == 1) View.VISIBLE else View.GONE
        }
        // customerLogo is a comma-separated list with empty pieces dropped, so "a,,b" gives two
        // items and an empty string gives none.
        val logos = specialTaskEdit.customerLogo.split(",").filter { it.isNotEmpty() }.map { SimpleMediaItem(it) as IGridMedia }
        mediaAdapter.setItems(logos)
        // Only a running or draft task can be cancelled.
        val cancellable = !isAdd && (specialTaskEdit.specialTaskStatus == 0 || specialTaskEdit.specialTaskStatus == 3)
        // The reason picker and the cancel button are shown or hidden together.
        activity.findViewById<SpecialTaskCancelView>(R.id.mCancelView).visibility = if (cancellable) View.VISIBLE else View.GONE
        text(R.id.mTvCancelTask).visibility = if (cancellable) View.VISIBLE else View.GONE
    }

    private fun submit() {
        val contactName = edit(R.id.mEtContactName).text.toString().trim()
        val contactPhone = edit(R.id.mEtContactPhone).text.toString().trim()
        val requirement = edit(R.id.mEtCustomerRequirement).text.toString().trim()
        // Checks run in order and only the first missing field is reported; site name and file
        // directory may be empty.
        when {
            TextUtils.isEmpty(contactName) -> showToast("请输入联系人")
            TextUtils.isEmpty(contactPhone) -> showToast("请输入联系电话")
            TextUtils.isEmpty(requirement) -> showToast("请输入客户需求")
            else -> {
                specialTaskEdit.contactorName = contactName
                specialTaskEdit.contactorPhone = contactPhone
                specialTaskEdit.customerRequirement = requirement
                specialTaskEdit.siteName = edit(R.id.mEtSiteName).text.toString().trim()
                specialTaskEdit.fileDirectory = edit(R.id.mEtFileDirectory).text.toString().trim()
                // The switch maps to 1 or 0.
                specialTaskEdit.isUrgent = if (activity.findViewById<SwitchCompat>(R.id.mSwitchTaskUrgent).isChecked) 1 else 0
                // Copies each item's path and type into new SimpleMediaItem objects for the
                // presenter.
                val media = mediaAdapterItems().map { SimpleMediaItem(it.path, it.type) }
                // customerLogo itself is not set here; the media list goes to the presenter beside
                // the task.
                presenter.saveSpecialTaskEvent(specialTaskEdit, media, isAdd)
            }
        }
    }

    private fun cancelTask() {
        val cancelView = activity.findViewById<SpecialTaskCancelView>(R.id.mCancelView)
        val label = cancelView.getLabel()
        // A reason must be chosen before any request; the note is sent as it is.
        if (label.isEmpty()) {
            showToast("请选择取消原因")
            return
        }
        // specialTaskNewID identifies the task, sent together with the current user ID.
        val params = mapOf<String, Any>("specialTaskID" to specialTaskEdit.specialTaskNewID,
            "dalvedorUserID" to UserCache.getUserID(activity), "cancelReason" to label, "remark" to cancelView.getNoteInformation())
        presenter.cancelSpecialTaskEvent(params)
    }

    override fun showProgress(message: String) {
        showLoading(message)
    }

    override fun showError(message: String?) {
        showToast(message)
    }

    override fun onAddSuccess() {
        showToast("保存成功")
        // Posts UpdateSpecialTaskEvent on the bus before closing the form.
        EventBusUtils.post(UpdateSpecialTaskEvent())
        activity.finish()
    }

    override fun onCancelSuccess() {
        showToast("取消成功")
        // Posts CancelSpecialTaskEvent before closing.
        EventBusUtils.post(CancelSpecialTaskEvent())
        activity.finish()
    }

    override fun onUpdateTaskNoticeSuccess() {
        // The event carries this task's ID.
        EventBusUtils.post(UpdateSpecialTaskNoticeEvent(specialTaskEdit.specialTaskNewID))
    }

    override fun showTaskTrack(track: SpecialTaskEdit.TaskTrack) {
        // Inserted at index 0 to keep the newest first; only the model changes, and no view is
        // refreshed here.
        specialTaskEdit.specialTaskTrack.add(0, track)
    }

    override fun onNoticeUpdated() {
        // Resetting the status keeps the notice hidden if bind runs again.
        specialTaskEdit.taskNoticeStatus = 0
        text(R.id.mTvTaskNotice).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled pickers and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CODE_PUBLIC_NUMBER -> {
                // The cast assumes the extra holds a PublicNumber; the returned object replaces
                // the old account.
                specialTaskEdit.offiaccount = data.getSerializableExtra(SpecialTaskPublicNumberCreateActivity.EXTRA_PUBLIC_NUMBER_DATA) as SpecialTaskEdit.PublicNumber
                text(R.id.mTvPublicNumber).text = specialTaskEdit.offiaccount.offiaccountName
            }
            REQUEST_CODE_SMALL_PROGRAM -> {
                specialTaskEdit.xcxAccount = data.getSerializableExtra(SpecialTaskSmallProgramCreateActivity.EXTRA_SMALL_PROGRAM_DATA) as SpecialTaskEdit.SmallProgram
                text(R.id.mTvSmallProgram).text = specialTaskEdit.xcxAccount.xcxName
            }
            // Picked paths are appended; a null path list adds nothing.
            REQUEST_CODE_LOGO -> MatisseHelper.obtainPaths(data)?.forEach { mediaAdapter.addItem(SimpleMediaItem(it)) }
        }
    }
}
