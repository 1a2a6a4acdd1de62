/*
 * Lets the user edit a key-account customer's classification, principal, contact name and contact
 * phone, then saves them. The details arrive through createIntent, and initData reads them into
 * customerDetails and fills the views. The classification dialog and the contact selector write
 * straight into that object. The menu action validates the two text fields, copies them in, posts
 * five fields, and on success returns the whole modified object with RESULT_OK. Every handler
 * reads customerDetails, so initData must run before any click or result is handled.
 */
package com.dalvedor.android.biz.customer.kacm.details.edit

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
import com.dalvedor.android.biz.common.contacts.ContactsHelper
import com.dalvedor.android.biz.common.organization.OrganizationConfig
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.kacm.classify.CustomerClassify
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.db.DbUtil
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_activity_ka_customer_edit_information.*

class KACustomerEditInformationActivity : BizActivity() {

    // Assigned only in initData, so touching it earlier throws; because edits are written here
    // before saving, a failed save leaves them in place and a retry resends them.
    private lateinit var customerDetails: KACustomerDetails.Details
    // Empty means not loaded yet; if the query finds nobody the set stays empty, so every click on
    // the principal queries the database again.
    private val kaUserIDSet = mutableSetOf<Int>()
    // The dialog callback indexes this same list by position, so dialog positions must match this
    // list's order.
    private val customerClassifyList = CustomerClassify.instance.getCustomerClassify()

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_ka_customer_edit_information

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener { checkInfo() }

        mTvCustomerClassify.setOnClickListener { showCustomerClassifyDialog() }

        // The KA user IDs are loaded lazily on the first click; later clicks open the selector
        // directly.
        mTvPrincipal.setOnClickListener {
            if (kaUserIDSet.isEmpty()) {
                getKAUserList()
            } else {
                toContactSelector()
            }
        }
    }

    override fun initData() {
        // A missing or wrongly typed extra makes this cast throw and the activity fails to start.
        customerDetails = intent.getSerializableExtra(EXTRA_CUSTOMER_DETAILS) as KACustomerDetails.Details
        // Picks the first item whose Int value equals customerType, e.g. type 2 shows the title of
        // the item with value 2; with no match the label keeps its layout default and nothing is
        // marked selected.
        for (item in customerClassifyList) {
            val value = item.values as Int
            if (value == customerDetails.customerType) {
                mTvCustomerClassify.text = item.title
                item.isSelect = true
                break
            }
        }
        mTvPrincipal.text = customerDetails.dalvedorUserName
        mEtContact.setText(customerDetails.contactor)
        mEtContactCellphone.setText(customerDetails.contactorPhone)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection or missing data leaves the principal unchanged.
        if (Activity.RESULT_OK == resultCode && data != null) {
            //选择联系人
            if (REQUEST_CODE_SELECT_CONTACT == requestCode) {
                val contacts = ContactSelectorLauncher.getResultContact(data)
                // This throws if dalvedorUserID is not an integer string. The new principal is
                // sent by save and returned to the caller by saveSuccess.
                customerDetails.dalvedorUserID = contacts.dalvedorUserID.toInt()
                customerDetails.dalvedorUserName = contacts.dalvedorUserName
                mTvPrincipal.text = contacts.dalvedorUserName
            }
        }
    }

    /**
     * 显示客户分类选择对话框
     */
    private fun showCustomerClassifyDialog() {
        val dialog = OptionsBottomDialog(mContext)
        // Choosing an option only changes local state and the label; nothing is sent until the
        // menu save.
        dialog.setData(customerClassifyList) { _, position ->
            customerDetails.customerType = customerClassifyList[position].values as Int
            mTvCustomerClassify.text = customerClassifyList[position].title
        }
        dialog.show()
    }

    /**
     * 启动联系人选择器
     */
    private fun toContactSelector() {
        // filterIds limits the selectable contacts to the loaded KA department users.
        ContactSelectorLauncher.from(this)
                .filterCompany("选择负责人")
                .filterIds(kaUserIDSet)
                .launch(REQUEST_CODE_SELECT_CONTACT)
    }

    /**
     * 获取Ka负责人列表
     */
    private fun getKAUserList() {
        // The database query runs on an IO thread; a single placeholder value is emitted only to
        // trigger onSuccess, which opens the selector on the main thread.
        Observable.create<Any> {
            val list = getUserListByOrganizationParentIDObservable(OrganizationConfig.INSTANCE.getKADepartmentID())
            for (contacts in list) {
                // A non-numeric ID throws inside create, which ends the stream with an error, so
                // the selector does not open.
                kaUserIDSet.add(contacts.dalvedorUserID.toInt())
            }
            it.onNext(Any())
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object: RespHandler<Any>() {
                    override fun onSuccess(data: Any) {
                        toContactSelector()
                    }
                })
    }

    /**
     * 从本地用户表获取联系人列表
     */
    private fun getUserListByOrganizationParentIDObservable(parentID: Int): List<Contacts> {
        return try {
            // Both query arguments are the same parent ID, so the SQL built by ContactsHelper must
            // hold exactly two placeholders.
            val cursor = DaoManager.getInstance().daoSession.database.rawQuery(ContactsHelper.getContactsSqlByParentId(parentID), arrayOf(parentID.toString(), parentID.toString()))
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    DbUtil.cursorToList(Contacts::class.java, cursor)
                } else {
                    emptyList()
                }
            } finally {
                // The finally closes the cursor on both branches and also when cursorToList
                // throws.
                cursor?.close()
            }
        } catch (e: Exception) {
            // Any failure, including a bad query, yields an empty list, which the caller treats
            // the same as a department with no users.
            emptyList()
        }
    }

    /**
     * 检查输入信息
     */
    private fun checkInfo() {
        // Trimming makes a whitespace-only name count as empty.
        val contactName = mEtContact.text.toString().trim()
        if (TextUtils.isEmpty(contactName)) {
            showToast("联系人不能为空")
            return
        }
        val contactPhone = mEtContactCellphone.text.toString().trim()
        if (TextUtils.isEmpty(contactPhone)) {
            showToast("联系电话不能为空")
            return
        }

        // These two fields are written only after both checks pass, whereas classification and
        // principal were already written when chosen.
        customerDetails.contactor = contactName
        customerDetails.contactorPhone = contactPhone

        save()
    }

    /**
     * 保存客户信息
     */
    private fun save() {
        // These are the five fields sent to the edit API.
        val params = HashMap<String, Any>(5)
        params["customerID"] = customerDetails.customerID
        params["customerType"] = customerDetails.customerType
        params["dalvedorUserID"] = customerDetails.dalvedorUserID
        params["contactor"] = customerDetails.contactor
        params["contactorPhone"] = customerDetails.contactorPhone
        KACustomerManagementApiService.getInstance(mContext)
                .editCustomerInformation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    // Both success and failure dismiss the loading view started here.
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("保存成功")
                        saveSuccess()
                    }

                    // On failure the screen stays open with the edited values, so the user can
                    // retry.
                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    /**
     * 保存成功的回调，回传客户详情并关闭页面
     */
    private fun saveSuccess() {
        val intent = Intent()
        // The same key carries the details in and out, so the caller reads the updated object
        // under EXTRA_CUSTOMER_DETAILS.
        intent.putExtra(EXTRA_CUSTOMER_DETAILS, customerDetails)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        /**
         * onActivityResult matches this code to recognise results from the contact selector.
         */
        private const val REQUEST_CODE_SELECT_CONTACT = 17

        const val EXTRA_CUSTOMER_DETAILS = "extraCustomerDetails"

        /**
         * The result set in saveSuccess reaches only a caller that started this intent for a
         * result.
         */
        fun createIntent(context: Context, customerDetails: KACustomerDetails.Details): Intent {
            val intent = Intent(context, KACustomerEditInformationActivity::class.java)
            intent.putExtra(EXTRA_CUSTOMER_DETAILS, customerDetails)
            return intent
        }
    }
}
