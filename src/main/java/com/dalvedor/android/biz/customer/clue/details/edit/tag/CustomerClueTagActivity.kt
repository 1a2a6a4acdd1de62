/*
 * Lets the user choose which tags apply to a customer clue and saves that choice. initData reads
 * the CustomerClueBaseInfo passed through createIntent and marks each tag in allTags as selected
 * when its ID appears in the clue's current tags. It then splits the tags into a system list and a
 * custom list, each backed by its own CustomerClueTagAdapter. Taps flip a tag's isSelected flag in
 * place, and the custom list can also grow through an input dialog or shrink through a confirm
 * dialog. The Save menu sends the selected tags from both lists to the server, broadcasts an
 * UpdateCustomerClueTagEvent on success, and closes the screen.
 */
package com.dalvedor.android.biz.customer.clue.details.edit.tag

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.CustomerClueBaseInfo
import com.dalvedor.android.biz.customer.clue.details.edit.tag.event.UpdateCustomerClueTagEvent
import com.dalvedor.android.biz.customer.clue.details.edit.tag.model.CustomerClueTagSave
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue
import com.dalvedor.android.biz.widget.TitleBar
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerClueTagActivity : BizActivity() {

    /**
     * Holds tags with a nonzero dalvedorUserID plus any tags added through the dialog. It is built
     * with the flag true, unlike systemTagAdapter. Both adapters are lateinit and created in
     * initView, so initEvent and initData fail if they run before it.
     */
    private lateinit var customTagAdapter: CustomerClueTagAdapter

    private lateinit var systemTagAdapter: CustomerClueTagAdapter

    /**
     * Set in initData by a non-null cast. If the extra is missing or of another type, the cast
     * throws instead of yielding null.
     */
    private lateinit var clueInfo: CustomerClueBaseInfo

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_tag

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        findViewById<RecyclerView>(R.id.mRvSystemTag).apply {
            // Stops the list from scrolling by itself, so it scrolls along with the surrounding
            // layout.
            isNestedScrollingEnabled = false

            // Lays the tags out in rows, starting each line at the left edge and wrapping to a new
            // line when a row is full.
            layoutManager = FlexboxLayoutManager(mContext).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }

            systemTagAdapter = CustomerClueTagAdapter()
            adapter = systemTagAdapter
        }
        findViewById<RecyclerView>(R.id.mRvCustomTag).apply {
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(mContext).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            customTagAdapter = CustomerClueTagAdapter(true)
            adapter = customTagAdapter
        }

    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            onSaveMenuClick(this)
        }
        systemTagAdapter.setOnItemChildClickListener { adapter, view, position ->
            toggleSystemTag(this, adapter, view, position)
        }
        customTagAdapter.setOnItemChildClickListener { adapter, view, position ->
            onCustomTagItemClick(this, adapter, view, position)
        }
        findViewById<AppCompatTextView>(R.id.mTvCustomTagAdd).setOnClickListener {
            onCustomTagAddClick(this@CustomerClueTagActivity, it)
        }
    }

    override fun initData() {
        clueInfo =
            intent.getSerializableExtra(EXTRA_CUSTOMER_CLUE) as CustomerClueBaseInfo

        handleClueTagData()
    }

    private fun handleClueTagData() {
        // Nested scan of allTags against the clue's current tags, stopping at the first ID match.
        // With allTags IDs 1, 2 and 3 and current tags containing 2, only tag 2 is set to 1.
        // Unmatched tags keep whatever isSelected value they arrived with.
        for (itemTag in clueInfo.allTags) {
            for (clueTag in clueInfo.baseInfo.clueTags) {
                if (itemTag.clueTagID == clueTag.clueTagID) {
                    itemTag.isSelected = 1
                    break
                }
            }
            // A dalvedorUserID of 0 marks a system tag, and any other value marks a custom tag.
            if (itemTag.dalvedorUserID == 0) {//系统标签
                systemTagAdapter.addData(itemTag)
            } else {//自定义标签
                customTagAdapter.addData(itemTag)
            }
        }
    }

    private fun showCustomTagAddDialog() {
        val rootView = LayoutInflater.from(mContext)
            .inflate(R.layout.biz_customer_layout_customer_clue_tag_custom_input, null)
        var etTag: EditText = rootView.findViewById(R.id.mEtTag)
        etTag.hint = "请输入标签内容"
        // Posted 200 ms later on the main thread, so the keyboard request runs after dialog.show()
        // below has put the dialog on screen.
        HandlerUtils.getMainHandler().postDelayed({
            showSoftInput(this, etTag)
        }, 200)
        // The positive button is given a no-op listener here. Its real handler is attached after
        // show() further down.
        val dialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle("自定义标签")
            .setView(rootView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialog, which ->
                ignoreDialogClick(dialog, which)
            }
            .create()
        dialog.show()
        // Replacing the button's listener after show() stops AlertDialog from closing itself on
        // click. The dialog then stays open when the input is rejected and closes only through
        // dialog.dismiss() in submitCustomTag.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener { submitCustomTag(etTag, this, dialog, it) }
    }

    private fun showSoftInput(
        activity: CustomerClueTagActivity,
        etTag: EditText
    ) {
        KeyboardUtils.showKeyboard(activity.mContext, etTag)
    }

    private fun submitCustomTag(
        etTag: EditText,
        activity: CustomerClueTagActivity,
        dialog: AlertDialog,
        it: View
    ) {
        // Trimming first means input made only of spaces counts as empty and is refused.
        val tagName = etTag.text.toString().trim()
        if (TextUtils.isEmpty(tagName)) {
            activity.showToast("请输入标签内容")
            return
        }
        // The new tag gets 0, the typed name, the current user's ID and 1, so it shows up already
        // selected. Duplicate names are not checked. The tag exists only in the adapter until Save
        // sends it.
        val customerClueTag = CustomerClue.CustomerClueModel.ClueTag(
            0,
            tagName,
            UserCache.getUserID(activity.mContext),
            1
        )
        activity.customTagAdapter.addData(customerClueTag)
        dialog.dismiss()
    }

    private fun collectTags() {
        // System tags come first in the list, followed by custom tags, in each adapter's own
        // order.
        val selectedTags = arrayListOf<CustomerClue.CustomerClueModel.ClueTag>()
        selectedTags.addAll(systemTagAdapter.getSelectedTags())
        selectedTags.addAll(customTagAdapter.getSelectedTags())
        saveTag(selectedTags)
    }

    private fun saveTag(selectedTags: List<CustomerClue.CustomerClueModel.ClueTag>) {

        // The body is a linked map, so the keys keep their order: clueID, then clueTags. The
        // request runs on the IO scheduler, results come back on the main thread, and the
        // subscription is dropped when the activity is destroyed.
        CustomerClueApiService.getInstance(mContext)
            .saveTag(linkedMapOf<String, Any>().apply {
                put("clueID", clueInfo.baseInfo.clueID)
                put("clueTags", selectedTags)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<CustomerClueTagSave>() {
                override fun onStart() {
                    showLoading()
                }

                // Sends the server's response to listeners as an UpdateCustomerClueTagEvent, then
                // closes the screen.
                override fun onSuccess(data: CustomerClueTagSave) {
                    dismissLoading()
                    showToast("修改成功")
                    EventBusUtils.post(UpdateCustomerClueTagEvent(data))
                    finish()
                }

                // On failure the screen stays open with the user's choices intact, so they can
                // press Save again.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })

    }

    private fun ignoreDialogClick(dialog: DialogInterface?, which: Int) {}

    /*
    * 系统标签点击
    */
    private fun toggleSystemTag(
        activity: CustomerClueTagActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only taps on the tag text toggle the tag. Other child views in the item are ignored.
        if (view.id == R.id.mTvTag) {
            val position1 = position
            val tag = activity.systemTagAdapter.getItem(position1)
            // Any value other than 1 becomes 1, so a tag flips between 0 and 1. Only the changed
            // row is redrawn.
            tag.isSelected = if (tag.isSelected == 1) 0 else 1
            activity.systemTagAdapter.notifyItemChanged(position1)
        }
    }

    /*
    * 自定义标签点击
    */
    private fun onCustomTagItemClick(
        activity: CustomerClueTagActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

        // Deletion asks for confirmation first. The position is captured at tap time and used when
        // the user confirms.
        if (view.id == R.id.mIvDelete) {
            val adapterPosition = position
            val selectedTag = activity.customTagAdapter.getItem(adapterPosition)
            AlertDialog.Builder(activity.mContext)
                .setMessage("确定删除 " + selectedTag.tagName + " ？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { dialog, which ->
                    deleteCustomTag(
                        activity,
                        adapterPosition,
                        dialog,
                        which
                    )
                }
                .show()
        } else if (view.id == R.id.mTvTag) {
            val position1 = position
            val tag = activity.customTagAdapter.getItem(position1)
            // Same toggle as the system list, applied to the custom adapter.
            tag.isSelected = if (tag.isSelected == 1) 0 else 1
            activity.customTagAdapter.notifyItemChanged(position1)
        }
    }

    /*
    * 删除自定义标签
    */
    private fun deleteCustomTag(
        activity: CustomerClueTagActivity,
        adapterPosition: Int,
        dialog: DialogInterface?,
        which: Int
    ) {
        // Removes the tag only from the local list. The server learns of it only through the next
        // save, which no longer sends it.
        activity.customTagAdapter.removeAt(adapterPosition)
    }

    /*
    * 添加自定义标签
    */
    private fun onCustomTagAddClick(
        activity: CustomerClueTagActivity,
        it: View
    ) {
        activity.showCustomTagAddDialog()
    }

    private fun onSaveMenuClick(activity: CustomerClueTagActivity) {
        activity.collectTags()
    }

    companion object {

        private const val EXTRA_CUSTOMER_CLUE = "extraCustomerClue"

        /**
         * The only way shown to build this screen's intent. initData depends on the extra put
         * here.
         */
        fun createIntent(context: Context, clueInfo: CustomerClueBaseInfo): Intent {
            return Intent(context, CustomerClueTagActivity::class.java).apply {
                putExtra(EXTRA_CUSTOMER_CLUE, clueInfo)
            }
        }
    }
}
