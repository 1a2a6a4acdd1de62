/*
 * Displays one company employee's profile, loaded from the server by the pkUser passed in the
 * intent, and offers contact shortcuts and account actions. The load path runs in order. initView
 * shows the loading state and registers on the event bus. initData then reads the extras and calls
 * getEmployeeUserInfo, whose success stores employeeInfo and lets setEmployeeData fill every view.
 * Handlers that read employeeInfo need a load to have succeeded first. Actions that change the
 * server (bind or unbind a phone, unbind the device, switch membership) are confirmed by a dialog
 * and then reload the profile, as does an incoming UpdateCompanyEmployeeInfoEvent.
 */
package com.dalvedor.android.biz.customer.company.contact.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.business.service.customersync.helper.CustomerContactSaver
import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.business.mobile.model.CheckBindCellphone
import com.dalvedor.android.biz.customer.company.contact.event.UpdateCompanyEmployeeInfoEvent
import com.dalvedor.android.biz.customer.company.contact.model.CompanyEmployeeInfo
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.CitiesDao
import com.dalvedor.android.biz.office.unbind.api.UnbindCellPhoneApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_activity_company_employee_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompanyEmployeeInfoActivity : BizActivity() {

    /**
     * Read from EXTRA_PK_USER in initData, empty when the extra is missing, and sent as the
     * employee key by the load, bind, unbind, membership and remark requests.
     */
    private var pkUser: String = ""
    /**
     * Affects only the member status label; the member button text and the handleStatus sent by
     * switchMember look at advancedVipStatus alone.
     */
    private var isTryMember = false
    /**
     * Assigned only in the success callback of getEmployeeUserInfo; reading it before that first
     * success throws UninitializedPropertyAccessException.
     */
    private lateinit var employeeInfo: CompanyEmployeeInfo

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_company_employee_info

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The loading state stays until setEmployeeData hides it or a failed load switches it to
        // the error layout.
        mLoadingView.showType(LoadingView.LOADING)
        // Registration here is paired with the unregister in onDestroy, so onEvent can only fire
        // while this activity exists.
        EventBusUtils.register(this)
    }

    override fun initEvent() {
        mTvAddAddressBook.setOnClickListener { addToAddressBook() }
        // Of these handlers, only openWechatChat and the retry listener do not read employeeInfo;
        // the others need a finished load.
        mTvDeleteMediationCellphone.setOnClickListener { showDeleteMediationDialog() }
        mIbEmail.setOnClickListener { copyEmail() }
        mTvCellphone.setOnClickListener { dialCellphone() }
        mTvCellphone.setOnLongClickListener { copyCellphone(); true }
        mIbSms.setOnClickListener { sendSms() }
        mTvQQ.setOnClickListener { openQqChat() }
        mIbQQ.setOnClickListener { copyQq() }
        mTvWechatStatus.setOnClickListener { openWechatChat() }
        mTvRemark.setOnClickListener { editRemark() }
        mLoadingView.setOnEmptyLayoutClickListener { getEmployeeUserInfo() }
        // One row serves both directions; onUnbindPhoneClick picks bind or unbind from
        // cellphoneAlias, matching the tv_phone_bind text set in setEmployeeData.
        ll_unbind_phone.setOnClickListener { onUnbindPhoneClick() }
        ll_unbind_device.setOnClickListener { confirmUnbindDevice() }
        ll_switch_member.setOnClickListener { confirmSwitchMember() }
    }

    /**
     * 绑定/解绑手机
     */
    private fun onUnbindPhoneClick() {
        // A non-empty cellphoneAlias is treated as "a phone is bound", the same test
        // setEmployeeData uses for the status text and the device row.
        if (employeeInfo.cellphoneAlias.isNotEmpty()) {
            AlertDialog.Builder(mContext)
                    .setMessage("是否确认解绑手机${employeeInfo.cellphoneAlias}？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> unBind() }
                    .show()
        } else {
            showBindCellphoneDialog()
        }
    }

    private fun confirmUnbindDevice() {
        AlertDialog.Builder(mContext)
                .setMessage("是否确认解绑设备？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> unBindDevice() }
                .show()
    }

    private fun confirmSwitchMember() {
        // Uses the same advancedVipStatus == 1 test as switchMember, so the verb in the prompt
        // matches the status that will be requested.
        val title = if (employeeInfo.advancedVipStatus == 1) "禁用" else "启用"
        AlertDialog.Builder(mContext)
                .setMessage("是否确认${title}此账号？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> switchMember() }
                .show()
    }

    private fun showBindCellphoneDialog() {
        val contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.biz_customer_layout_order_bind_cellphone, null)
        // The keyboard request is posted 200 ms later on the main handler, so it runs after the
        // dialog below has been shown in this same call.
        val mEtCellphone = contentView.findViewById<EditText>(R.id.mEtCellphone).apply {
            hint = "请输入手机号码"
            HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, this) }, 200)
        }

        AlertDialog.Builder(mContext, R.style.DialogSoftInput)
                .setTitle("绑定手机")
                .setView(contentView)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> }
                .create()
                .apply {
                    show()
                    getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                        val cellphone = mEtCellphone.text.toString().trim()
                        // Empty input or a number rejected by isMobileNumber shows a toast and
                        // leaves the dialog open; a valid number starts the server check and
                        // closes the dialog.
                        if (!TextUtils.isEmpty(cellphone) && SerializableUtils.isMobileNumber(cellphone)) {
                            checkBindCellphone(cellphone)
                            dismiss()
                        } else {
                            showToast("请输入正确的手机号")
                        }
                    }
                }
    }

    /**
     * 绑定前，先检查是否已经绑定
     */
    private fun checkBindCellphone(cellphone: String) {
        // Asks the server who currently owns the number; the result decides in
        // handleCheckBindCellphone whether the current owner must be unbound first.
        CompanyApiService.getInstance(mContext)
                .checkBindCellphone(cellphone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<CheckBindCellphone>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: CheckBindCellphone) {
                        dismissLoading()
                        handleCheckBindCellphone(cellphone, data)
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                        dismissLoading()
                    }
                })
    }

    private fun handleCheckBindCellphone(cellphone: String, data: CheckBindCellphone) {
        // An empty PKUser means no one holds the number, so it binds straight away. Otherwise the
        // prompt names the owner's city, company and user name, and only a confirm binds with
        // isNeedUnbind = true.
        if (TextUtils.isEmpty(data.PKUser)) {
            bindCellphone(cellphone, data, false)
        } else {
            val message = "该手机号已绑定在" + data.city + data.company + data.userName + "，是否解绑原来的号码并绑定到当前邮箱？"
            AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> bindCellphone(cellphone, data, true) }
                    .show()
        }
    }

    private fun bindCellphone(cellphone: String, data: CheckBindCellphone, isNeedUnbind: Boolean) {
        // Two chained steps. The first either unbinds the previous owner or emits a single dummy
        // value. The second flatMap sends the bind only after the first step emits, so the bind is
        // not sent if the unbind call errors.
        Observable.just(isNeedUnbind)
                .flatMap { b ->
                    val observable: Observable<*>
                    if (b) {
                        val params = LinkedHashMap<String, Any?>()
                        params["pkUser"] = data.PKUser
                        params["cellphone"] = cellphone
                        observable = CompanyApiService.getInstance(mContext).unBindCellphone(params)
                    } else {
                        // Emits exactly one item, so the bind step below runs once when no unbind
                        // is needed.
                        observable = Observable.just(Any())
                    }
                    observable
                }
                .flatMap {
                    // Example: isNeedUnbind true, data.PKUser "A", pkUser "B" gives Cellphone,
                    // BindType 1, UnbindPKUser "A", BindPKUser "B". With false it gives BindType 0
                    // and UnbindPKUser "".
                    val params = LinkedHashMap<String, Any?>()
                    params["Cellphone"] = cellphone
                    params["BindType"] = if (isNeedUnbind) 1 else 0
                    params["UnbindPKUser"] = if (isNeedUnbind) data.PKUser else ""
                    params["BindPKUser"] = pkUser
                    CompanyApiService.getInstance(mContext).bindCellphone(params)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(aBoolean: Any) {
                        dismissLoading()
                        showToast("绑定成功")
                        // Reloading refreshes cellphoneAlias and with it the phone status, button
                        // text and device row visibility.
                        getEmployeeUserInfo()
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                        dismissLoading()
                    }
                })
    }

    private fun addToAddressBook() {
        // Builds a one-element list from the loaded name, cellphone, company and city and hands it
        // to the contact saver.
        val companyContacts = ArrayList<CustomerSyncData.CompanyContact>()
        val contact = CustomerSyncData.CompanyContact()
        contact.userName = employeeInfo.userName
        contact.cellphone = employeeInfo.cellphone
        contact.company = employeeInfo.company
        contact.city = employeeInfo.city

        companyContacts.add(contact)
        CustomerContactSaver.create().saveContacts(mContext, companyContacts)
        showToast("添加通讯录成功")
    }

    private fun showDeleteMediationDialog() {
        AlertDialog.Builder(mContext)
                .setMessage("确认该手机号码不是中介电话吗？确定后该号码将从中介电话库中删除！")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> deleteMediation() }
                .show()
    }

    private fun copyEmail() {
        // Empty values are skipped silently, with no toast; copyCellphone and copyQq follow the
        // same rule.
        if (!TextUtils.isEmpty(employeeInfo.email)) {
            AppUtils.copyToClipboard(mContext, employeeInfo.email)
            showToast("复制成功")
        }
    }

    private fun dialCellphone() {
        AppUtils.callPhone(mContext, employeeInfo.cellphone)
    }

    private fun copyCellphone() {
        if (!TextUtils.isEmpty(employeeInfo.cellphone)) {
            AppUtils.copyToClipboard(mContext, employeeInfo.cellphone)
            showToast("复制成功")
        }
    }

    private fun sendSms() {
        AppUtils.sendSms(mContext, employeeInfo.cellphone, "您好：")
    }

    private fun openQqChat() {
        AppUtils.openQqChat(mContext, employeeInfo.qq)
    }

    private fun copyQq() {
        if (!TextUtils.isEmpty(employeeInfo.qq)) {
            AppUtils.copyToClipboard(mContext, employeeInfo.qq)
            showToast("复制成功")
        }
    }

    private fun openWechatChat() {
        // Uses pkUser rather than employeeInfo, so it does not depend on a finished load.
        val intent: Intent = CompanyEmployeeWechatActivity.createIntent(mContext, pkUser)
        startActivity(intent)
    }

    private fun editRemark() {
        // The editor is seeded from the displayed text, which after a successful update is the new
        // note even though employeeInfo.dalvedorTips still holds the old value.
        val remark = mTvRemark.text.toString()
        NoteBuilder
                .of(this)
                .setContent(remark)
                .startForResult(REQUEST_CODE_NOTE)
    }

    override fun initData() {
        // A missing extra becomes "", which is then sent unchanged in the load request.
        pkUser = intent.getStringExtra(EXTRA_PK_USER) ?: ""
        isTryMember = intent.getBooleanExtra(IS_TRY_MEMBER, false)
        getEmployeeUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data for REQUEST_CODE_NOTE is sent; a cancelled edit leaves the
        // remark untouched.
        if (requestCode == REQUEST_CODE_NOTE && resultCode == Activity.RESULT_OK && data != null) {
            val remark = NoteBuilder.extractResult(data)
            updateRemarkData(remark)
        }
    }

    /**
     * Shows no loading dialog. On failure it switches mLoadingView to showType(LoadingView.ERROR), whose
     * empty-layout click retries this call. On success setEmployeeData ends with hide().
     */
    private fun getEmployeeUserInfo() {
        CompanyApiService
                .getInstance(mContext)
                .getCompanyUserInfo(pkUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<CompanyEmployeeInfo>() {
                    override fun onSuccess(companyEmployeeInfo: CompanyEmployeeInfo) {
                        employeeInfo = companyEmployeeInfo
                        setEmployeeData()
                    }

                    override fun onFailure(e: ApiException) {
                        mLoadingView.showType(LoadingView.ERROR)
                        showToast(e.message)
                    }
                })
    }

    private fun setEmployeeData() {
        // The default avatar drawable is used as the placeholder while the photo path loads.
        GlideUtils.loadImageWithPlaceholder(mContext, mIvAvatar, employeeInfo.photoPath, R.drawable.biz_ic_default_avatar)
        mTvUserName.text = employeeInfo.userName
        mTvRoleName.text = employeeInfo.roleName
        mTvRegion.text = employeeInfo.regionName
        mTvDepartment.text = employeeInfo.departmentName
        mTvGroup.text = employeeInfo.groupName
        mTvEmail.text = employeeInfo.email
        mTvCellphone.text = employeeInfo.cellphone
        mTvQQ.text = employeeInfo.qq
        mTvRemark.text = employeeInfo.dalvedorTips

        //微信聊天情况
        if (!TextUtils.isEmpty(employeeInfo.lastWeixinRecordDescription)) {
            // Joins the last chat description with the staff name in full-width parentheses, e.g.
            // description "X" and name "Y" become "X（Y）".
            mTvWechatStatus.text = String.format("%s（%s）", employeeInfo.lastWeixinRecordDescription, employeeInfo.lastWeixinRecordDalvedorUserName)
        } else {
            // Cleared explicitly because this method runs again on every reload and would
            // otherwise keep text from an earlier load.
            mTvWechatStatus.text = ""
        }

        // 会员状态
        tv_member_status.text = if (employeeInfo.advancedVipStatus == 1 || isTryMember) "已启用" else "已禁用"
        // 绑定手机
        val cellphoneAlias = employeeInfo.cellphoneAlias
        tv_phone_status.text = if (cellphoneAlias.isEmpty()) "未绑定" else cellphoneAlias
        // 启用、禁用会员 按钮文案
        tv_member.text = if (employeeInfo.advancedVipStatus == 1) "禁用会员" else "启用会员"
        // 解绑定、绑定手机 按钮文案
        tv_phone_bind.text = if (employeeInfo.cellphoneAlias.isEmpty()) "绑定手机" else "解绑手机"
        // 解绑设备
        ll_unbind_device.visibility = if (employeeInfo.cellphoneAlias.isNotEmpty()) View.VISIBLE else View.GONE

        // The final step, so the loading layout disappears only after every field above has been
        // filled.
        mLoadingView.hide()
    }

    // 解绑设备
    private fun unBindDevice() {
        // Sends the bound alias, not the plain cellphone, together with pkUser. No loading dialog
        // is shown for this request, and the profile is reloaded in onFinish.
        val params = HashMap<String, Any>()
        params["pkUser"] = pkUser
        params["cellphone"] = employeeInfo.cellphoneAlias
        CompanyApiService.getInstance(mContext).unBindDevice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any?>() {
                    override fun onSuccess(data: Any?) {
                        ToastUtils.show("操作成功")
                    }

                    override fun onFailure(e: ApiException) {
                        ToastUtils.show(e.message)
                    }

                    override fun onFinish() {
                        getEmployeeUserInfo()
                    }
                })

    }

    // 解绑手机号
    private fun unBind() {
        // Normalizes the stored city name for the LIKE query. Names containing 测试 have the
        // characters 一 and 二 turned into the digits 1 and 2. All other names have 市 removed.
        val city = if (employeeInfo.city.contains("测试"))
            employeeInfo.city.replace("一", "1").replace("二", "2")
        else employeeInfo.city.replace("市", "")

        val daoSession = DaoManager.getInstance().daoSession
        // Takes the domain of the first city row whose name contains the normalized city. If no
        // row matches, the unbind is not sent.
        val domain = daoSession.citiesDao
                .queryBuilder()
                .where(CitiesDao.Properties.city.like("%$city%"))
                .list()
                .firstOrNull()
                ?.domain ?: run {
                    showToast("解绑失败")
                    return
                }
        // Keeps only the text before the first dot, e.g. "abc.example.com" gives "abc"; a domain
        // without a dot is passed whole.
        val domainPart = domain.split(".").toTypedArray()[0]
        val params = LinkedHashMap<String, Any>()
        params["Cellphone"] = employeeInfo.cellphoneAlias
        params["PKUser"] = pkUser
        // Uses a separate service built with DalvedorClient.BASE_API_URL, with the domain prefix
        // as its first argument, rather than CompanyApiService.
        UnbindCellPhoneApiService.getInstance(mContext, DalvedorClient.BASE_API_URL)
                .unbindCellphone(domainPart, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Boolean>() {
                    override fun onSuccess(aBoolean: Boolean) {
                        dismissLoading()
                        showToast("解绑成功")
                        // A successful unbind closes this screen.
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast("解绑失败")
                        showToast(e.message)
                    }

                    override fun onFinish() {
                        getEmployeeUserInfo()
                    }

                    override fun onStart() {
                        showLoading()
                    }
                })
    }

    // 启用 / 禁用会员
    private fun switchMember() {
        // The request takes a list of users; this screen always sends just the one being viewed.
        val pks = arrayListOf<String>(pkUser)
        val params = HashMap<String, Any>()
        // pkCompany comes from the loaded profile, so membership changes apply within the
        // employee's own company.
        params["pkCompany"] = employeeInfo.pkCompany
        // Requests the opposite of the current status: 1 sends 0, and any other value sends 1.
        params["handleStatus"] = if (employeeInfo.advancedVipStatus == 1) 0 else 1
        params["pkUsers"] = pks

        CompanyApiService.getInstance(mContext).switchMember(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any?>() {
                    override fun onSuccess(data: Any?) {
                        ToastUtils.show("操作成功")
                    }

                    override fun onFailure(e: ApiException) {
                        ToastUtils.show(e.message)
                    }

                    override fun onFinish() {
                        getEmployeeUserInfo()
                    }
                })

    }

    // 添加备注
    private fun updateRemarkData(note: String) {
        // Sends the note from the editor result for pkUser. The loading dialog is shown in onStart
        // and dismissed in onFinish.
        CompanyApiService
                .getInstance(mContext)
                .updateCompanyUserRemark(pkUser, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any?>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any?) {
                        // The remark text changes only after the server accepts it.
                        // employeeInfo.dalvedorTips is left as is until the next reload.
                        mTvRemark.text = note
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                    }

                    override fun onFinish() {
                        dismissLoading()
                    }
                })
    }

    //删除中介
    private fun deleteMediation() {
        // Identifies the number by the loaded cellphone, company, user name and email. The profile
        // is not reloaded afterwards.
        val params = HashMap<String, Any>()
        params["PKCity"] = ""
        params["CellPhone"] = employeeInfo.cellphone
        params["PKCompany"] = employeeInfo.pkCompany
        params["UserName"] = employeeInfo.userName
        params["Email"] = employeeInfo.email

        CompanyApiService
                .getInstance(mContext)
                .deleteMediation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("删除成功")
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateCompanyEmployeeInfoEvent) {
        getEmployeeUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, which also ends the requests bound with
        // bindUntilEvent(ActivityEvent.DESTROY).
        EventBusUtils.unregister(this)
    }

    companion object {
        /**
         * The extra keys are private, so callers set them only through createIntent.
         */
        private const val EXTRA_PK_USER = "extraPkUser"
        /**
         * Matched in onActivityResult to recognise the result of the remark editor started by
         * editRemark.
         */
        private const val REQUEST_CODE_NOTE = 17
        private const val IS_TRY_MEMBER = "isTryMember"

        /**
         * @param pkUser 员工的 pkUser
         */
        fun createIntent(context: Context, pkUser: String, isTryMember: Boolean): Intent {
            // Both extras are always set, so initData reads the given pkUser and trial flag rather
            // than its defaults.
            val intent = Intent(context, CompanyEmployeeInfoActivity::class.java)
            intent.putExtra(EXTRA_PK_USER, pkUser)
            intent.putExtra(IS_TRY_MEMBER, isTryMember)
            return intent
        }
    }

}
