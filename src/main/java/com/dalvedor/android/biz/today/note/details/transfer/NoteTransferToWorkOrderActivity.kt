/*
 * Screen that turns a note into a work order handed to another user. initData reads the note from
 * the launching intent. The user then picks a category, loaded from the server on first use and
 * kept for later taps, and a transfer user. Submitting validates the inputs, posts the note's own
 * fields plus the transfer reason, category and user to the transfer API, then broadcasts
 * UpdateNoteEvent and closes.
 */
package com.dalvedor.android.biz.today.note.details.transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.note.api.NoteApiService
import com.dalvedor.android.biz.today.note.event.UpdateNoteEvent
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails
import com.dalvedor.android.biz.widget.select.dialog.OptionsRightDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_note_transfer_to_work_order.*

/**
 * 便签转接工单
 */
class NoteTransferToWorkOrderActivity : BizActivity() {

    // Set only in initData from the intent extra; checkInfo reads it, so it must be assigned
    // before any submit.
    private lateinit var noteDetails:NoteDetails.DetailInfo
    // Filled by the first successful category load and reused afterwards; while empty, each tap on
    // the category field fetches from the server again.
    private val categoryList = arrayListOf<Options>()
    // Holds the value of the last picked option; it is compared when options are built to mark one
    // as selected.
    private var category:String = ""
    // Zero means no transfer user yet, and checkInfo refuses to submit. Both a contact pick and a
    // category pick write it, so whichever happens last wins.
    private var transferUserID:Int = 0

    override val layoutId: Int
        get() = R.layout.biz_today_activity_note_transfer_to_work_order

    override fun initView(savedInstanceState: Bundle?, view: View?) {}

    override fun initEvent() {

        // The title bar's menu item acts as the submit button.
        mTitleBar.setOnMenuClickListener {
            checkInfo()
        }

        // The first tap loads categories, and that load opens the dialog itself on success; later
        // taps open the dialog straight from the cached list.
        mTvCategory.setOnClickListener {
            if (categoryList.isNotEmpty()){
                showCategoryDialog()
            }else{
                getWorkOrderCategory()
            }
        }

        mTvUserName.setOnClickListener {
            ContactSelectorLauncher.from(this).filterCompany("选择转接人").launch(REQUEST_CODE_ASSIGNED_USER)
        }
    }

    override fun initData() {
        // The cast throws if the extra is missing or of another type; createIntent supplies it
        // correctly.
        noteDetails = intent.getSerializableExtra(EXTRA_NOTE_DETAIL) as NoteDetails.DetailInfo
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result from the contact selector is used; a cancelled pick leaves the
        // current user unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_ASSIGNED_USER) {
            val contact = ContactSelectorLauncher.getResultContact(data)
            transferUserID = contact.dalvedorUserID.toInt()
            mTvUserName.text = contact.dalvedorUserName
        }
    }

    /**
     * 获取工单基础类别
     */
    private fun getWorkOrderCategory(){
        NoteApiService.getInstance(mContext).getWorkOrderDetail()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<WorkOrderBaseData>(){
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: WorkOrderBaseData) {
                        dismissLoading()
                        // Each category becomes an option whose title and value are its name and
                        // whose tag is the whole Category, so a click can later read that
                        // category's default user.
                        data.categoryFilter.forEach { category ->
                            categoryList.add(Options(category.category, category.category, category, category.category == this@NoteTransferToWorkOrderActivity.category))
                        }
                        showCategoryDialog()
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }

                })
    }

    /**
     * 显示类别对话框
     */
    private fun showCategoryDialog(){
        OptionsRightDialog(mContext).apply {
            setData(categoryList){ _, position ->
                val options = categoryList[position]
                // The screen's views, not the dialog's (the dialog is this block's receiver).
                this@NoteTransferToWorkOrderActivity.mTvCategory.text = options.title
                // Assigns the activity's field; the local val declared on the next line only
                // shadows it from then on.
                category = options.values as String
                val category = options.tag as WorkOrderBaseData.Category
                // Picking a category overwrites any user chosen earlier from contacts with that
                // category's default user.
                transferUserID = category.dalvedorUserID
                this@NoteTransferToWorkOrderActivity.mTvUserName.text = category.dalvedorUserName
            }
        }.show()
    }

    /**
     * 校验输入信息并提交转接
     */
    private fun checkInfo(){
        // Validation uses the displayed text, not the category field, and this same text is sent
        // as TransferCategory.
        val categoryName = mTvCategory.text.toString().trim()

        if (TextUtils.isEmpty(categoryName)){
            showToast("请选择类别")
            return
        }

        if (transferUserID == 0){
            showToast("请选择转接人")
            return
        }

        val reason = mEtTransferReason.text.toString().trim()

        if (TextUtils.isEmpty(reason)){
            showToast("请输入转交理由")
            return
        }

        // Copies the note's details and file list unchanged under the server's key names, then
        // adds the three transfer fields.
        val paramMap = mutableMapOf<String,Any>()
        paramMap["DalvedorNoteID"] = noteDetails.detailData.dalvedorNoteID
        paramMap["CreateDalvedorUserID"] = noteDetails.detailData.createDalvedorUserID
        paramMap["CategoryID"] = noteDetails.detailData.categoryID
        paramMap["DealDalvedorUserID"] = noteDetails.detailData.dealDalvedorUserID
        paramMap["Customer"] = noteDetails.detailData.customer
        paramMap["Cellphone"] = noteDetails.detailData.cellphone
        paramMap["Description"] = noteDetails.detailData.description
        paramMap["PKCompany"] = noteDetails.detailData.pkCompany
        paramMap["ServiceTime"] = noteDetails.detailData.serviceTime
        paramMap["FileList"] = noteDetails.fileList
        paramMap["TransferReason"] = reason
        paramMap["TransferCategory"] = categoryName
        paramMap["TransferDealUserID"] = transferUserID

        //转接工单
        transferWorkOrder(paramMap)
    }

    /**
     * 转接工单
     * @param paramMap Map<String,Any>
     */
    private fun transferWorkOrder(paramMap : Map<String,Any>){
        NoteApiService.getInstance(mContext).transferWorkOrder(paramMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>(){
                    override fun onStart() {
                        showLoading("转接中...")
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("转接成功")
                        // Lets subscribers to UpdateNoteEvent refresh their note data before this
                        // screen closes.
                        EventBusUtils.post(UpdateNoteEvent())
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }

                })
    }

    companion object {

        /**
         * Matches the contact selector's result in onActivityResult.
         */
        private const val REQUEST_CODE_ASSIGNED_USER = 17

        private const val EXTRA_NOTE_DETAIL = "extraNoteDetail"

        /**
         * Builds the intent carrying the note under the extra key that initData reads.
         */
        fun createIntent(context: Context, noteDetails: NoteDetails.DetailInfo): Intent {
            val intent = Intent(context, NoteTransferToWorkOrderActivity::class.java)
            intent.putExtra(EXTRA_NOTE_DETAIL, noteDetails)
            return intent
        }
    }
}
