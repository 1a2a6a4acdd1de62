/*
 * Shows one mobile user account passed in through the launching intent and lets the operator call
 * its number, disable it, postpone its end date, transfer it to another user, and bind or unbind
 * its cellphone. initData reads the account and fills the views, while initEvent wires each button
 * to a confirmation or input dialog that ends in a CompanyApiService request. Each request runs on
 * the io scheduler, is observed on the main thread and is dropped when the activity is destroyed;
 * it shows a loading indicator on start and hides it on success or failure. Disable, postpone and
 * transfer close the screen on success, while bind and unbind update mobileUserAccount in place
 * and keep the screen open.
 */
package com.dalvedor.android.biz.customer.company.business.mobile.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.TimeUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.business.mobile.event.UpdateMobileUserEvent
import com.dalvedor.android.biz.customer.company.business.mobile.model.CheckBindCellphone
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_activity_mobile_account_details.*

class MobileAccountDetailsActivity : BizActivity() {

    // Assigned in initData. Click handlers read it, so they rely on initData having run before any
    // click. Bind and unbind change isBind and cellphone on this object, so later toggles and
    // unbind requests see the new values.
    private lateinit var mobileUserAccount: MobileUser.Account
    // Stays 0 until initData reads it.
    private var dalvedorUserId = 0

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_mobile_account_details

    // Nothing is set up here. The views are filled by handleMobileAccountData, called from
    // initData.
    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun initEvent() {
        mTvCellphone.setOnClickListener {
            // Hands the number currently held on the account to AppUtils.callPhone, so after a
            // bind on this screen the newly bound number is used.
            AppUtils.callPhone(mContext, mobileUserAccount.cellphone)
        }
        mTvDisable.setOnClickListener {
            // The account is disabled only after the operator confirms. This button is hidden for
            // accounts whose end time has passed.
            AlertDialog.Builder(mContext)
                    .setMessage("禁用后立即生效，用户不能使用手机示例功能。确认要禁用该用户的手机示例功能吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> disableAccount() }
                    .show()
        }
        mTvPostpone.setOnClickListener {
            showOrderPostponeDialog()
        }
        mTvTransfer.setOnClickListener {
            // The chosen user comes back in onActivityResult under REQUEST_CODE_SELECTED_USER,
            // which then starts transferMobileUser.
            startActivityForResult(MobileAccountTransferActivity.createIntent(mContext, mobileUserAccount.pkCompany, mobileUserAccount), REQUEST_CODE_SELECTED_USER)
        }
        mTvCellphoneBindStatus.setOnClickListener {
            // Opens an unbind confirmation or a bind dialog, depending on the current isBind
            // value.
            toggleCellphoneBind()
        }
    }

    override fun initData() {
        // The cast throws if the extra is missing or is not a MobileUser.Account, so this screen
        // must be started with an intent from createIntent.
        mobileUserAccount = intent.getSerializableExtra(EXTRA_MOBILE_ACCOUNT) as MobileUser.Account
        // This is sent as dalvedorUserID with the postpone, disable and transfer requests.
        dalvedorUserId = UserCache.getUserID(mContext)
        handleMobileAccountData()
    }

    private fun handleMobileAccountData() {
        mTitleBar.setTitleText(mobileUserAccount.userName)
        mTvUserName.text = mobileUserAccount.userName
        mTvCellphone.text = mobileUserAccount.cellphone
        updateCellphoneBindStatus()
        mTvStartTime.text = textColorFormat("开始时间：", TimeUtils.stringFormat(mobileUserAccount.startTime, TimeUtils.DEFAULT_YMD))
        mTvOnlineTime.text = textColorFormat("在线时间：", TimeUtils.stringFormat(mobileUserAccount.lastLoginTime, TimeUtils.DEFAULT_YMD))
        // The end time counts as passed when it is before now. For example, an end time 1000 ms in
        // the past gives -1000 < 0, so isEnded is true. An end time exactly equal to now gives 0
        // and is not treated as ended.
        val isEnded = TimeUtils.toMillis(mobileUserAccount.endTime) - TimeUtils.currentMillis() < 0L
        // An ended account shows its end date in red. Otherwise it uses the same value colour as
        // the other dates.
        mTvEndTime.text = textColorFormat("结束时间：", TimeUtils.stringFormat(mobileUserAccount.endTime, TimeUtils.DEFAULT_YMD), if (isEnded) R.color.color_f44_red else R.color.color_base_text1)
        if (isEnded) {
            // Only hides the button. Nothing here shows it again, so its visible state comes from
            // the layout.
            mTvDisable.visibility = View.GONE
        }
    }

    private fun updateCellphoneBindStatus() {
        // Only the value 1 counts as bound. Any other value is shown as not bound.
        mTvIsBind.text = if (mobileUserAccount.isBind == 1) "已绑定手机" else "未绑定手机"
        mTvCellphoneBindStatus.text = if (mobileUserAccount.isBind == 1) "解绑手机" else "绑定手机"
    }

    private fun textColorFormat(startText: String, endText: String): SpannableString {
        // Uses the default value colour for the part after the label.
        return textColorFormat(startText, endText, R.color.color_base_text1)
    }

    // Colours the label with color_base_text3 and the value with endTextColor. For a 5-character
    // label and a 10-character value, the text is 15 characters long. The label span covers 0..5
    // and the value span covers 15 - 10 = 5 up to 15.
    private fun textColorFormat(startText: String, endText: String, endTextColor: Int): SpannableString {
        val text = startText + endText
        return SpannableString(text).apply {
            val flag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_base_text3)), 0, startText.length, flag)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, endTextColor)), length - endText.length, length, flag)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful result from the transfer screen that carries data. A cancelled
        // or empty result leaves the account unchanged.
        if (requestCode == REQUEST_CODE_SELECTED_USER && resultCode == Activity.RESULT_OK && data != null) {
            val selectedPkUser = data.getStringExtra("extraSelectedPkUser")
            // A missing or empty selected user skips the transfer, so the elvis fallback below is
            // never reached with null.
            if (!TextUtils.isEmpty(selectedPkUser)) {
                transferMobileUser(selectedPkUser ?: "")
            }
        }
    }

    private fun showOrderPostponeDialog() {
        // Builds the postpone input dialog. The request is sent only from the custom
        // positive-button listener set after show().
        val view = LayoutInflater.from(mContext).inflate(R.layout.biz_customer_layout_order_postpone, null)
        val mEtDays: EditText = view.findViewById(R.id.mEtDays)
        mEtDays.setText("3")
        // Puts the cursor after the single default digit. Index 1 matches the length of "3", so a
        // longer default value would need this index changed too.
        mEtDays.setSelection(1)
        // Posted 200 ms later, so it runs after dialog.show() below has put the field on screen.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, mEtDays)
        }, 200)
        val dialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
                .setTitle("请输入要延期的天数（每次最长15天）")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { dialog, which -> }
                .create()
        // Must come before getButton, because AlertDialog creates its buttons only when it is
        // shown.
        dialog.show()
        // Replace the default listener so the dialog stays open on invalid input
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v ->
            val days = mEtDays.text.toString().trim()
            if (!TextUtils.isEmpty(days)) {
                // toIntOrNull returns null for text that is not a whole number, such as "abc".
                // That value then falls into the range error below.
                val day = days.toIntOrNull()
                // Accepts -15 through 15 inclusive. For example, "20" shows the range toast and
                // keeps the dialog open, while "-5" is sent as a negative postpone.
                if (day != null && day in -15..15) {
                    postponeMobileUser(day)
                    // The dialog closes as soon as the request starts. Any failure is reported
                    // only by toast.
                    dialog.dismiss()
                } else {
                    showToast("延期天数范围为 -15 ～ 15 天")
                }
            } else {
                showToast("延期天数不能为空，请重新编辑")
            }
        }
    }

    // Sends the account, its company, the day count and the current operator id. On success the
    // screen posts UpdateMobileUserEvent and closes.
    private fun postponeMobileUser(days: Int) {
        val params = mutableMapOf<String, Any>().apply {
            put("pkUser", mobileUserAccount.pkUser)
            put("pkCompany", mobileUserAccount.pkCompany)
            put("days", days)
            put("dalvedorUserID", dalvedorUserId)
        }
        CompanyApiService.getInstance(mContext)
                .postponeMobileUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        // UpdateMobileUserEvent is raised after each successful
                        // change: postpone, disable, transfer, bind and unbind.
                        EventBusUtils.post(UpdateMobileUserEvent())
                        // Closes the details screen, so the changed account is not shown again
                        // from stale data.
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        // On failure the screen stays open and nothing about the account is
                        // changed locally.
                        showToast(e.message)
                        dismissLoading()
                    }
                })
    }

    private fun showBindCellphoneDialog() {
        // Builds the bind input dialog with an empty field. As with postpone, the positive button
        // is overridden after show().
        val view = LayoutInflater.from(mContext).inflate(R.layout.biz_customer_layout_order_bind_cellphone, null)
        val mEtCellphone: EditText = view.findViewById<EditText>(R.id.mEtCellphone).apply {
            setHint("请输入手机号码")
        }
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, mEtCellphone)
        }, 200)
        val dialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
                .setTitle("绑定手机")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { dialog, which -> }
                .create()
        dialog.show()
        // Replace the default listener so the dialog stays open on invalid input
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v ->
            val cellphone = mEtCellphone.text.toString().trim()
            // The dialog stays open until the number passes SerializableUtils.isMobileNumber. Only then
            // does the lookup start.
            if (!TextUtils.isEmpty(cellphone) && SerializableUtils.isMobileNumber(cellphone)) {
                bindCellphone(cellphone)
                // The dialog closes once the lookup starts. The actual binding happens later, in
                // submitBindCellphone.
                dialog.dismiss()
            } else {
                showToast("请输入正确的手机号")
            }
        }
    }

    private fun bindCellphone(cellphone: String) {
        // Despite its name, this method only asks the server whether the number is already bound.
        // It then passes the answer to handleCheckBindCellphone.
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
        // An empty pkUser means no other user holds the number, so it is bound directly without an
        // unbind step.
        if (TextUtils.isEmpty(data.pkUser)) {
            submitBindCellphone(cellphone, data, false)
        } else {
            // Names the current owner by city, company and user name. Cancelling leaves everything
            // as it is.
            val message = "该手机号已绑定在${data.city}${data.company}${data.userName}，是否解绑原来的号码并绑定到当前邮箱？"
            AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { dialog, which -> submitBindCellphone(cellphone, data, true) }
                    .show()
        }
    }

    private fun submitBindCellphone(cellphone: String, data: CheckBindCellphone, isNeedUnbind: Boolean) {
        // The first flatMap emits either the unbind response or a placeholder, so the bind request
        // runs exactly once in both cases. If the unbind request fails, its error skips the bind
        // request and reaches onFailure.
        Observable.just(isNeedUnbind)
                .flatMap { isU ->
                    // Release the number from its current owner first when needed
                    if (isU) {
                        val params = mutableMapOf<String, Any>().apply {
                            put("pkUser", data.pkUser)
                            put("cellphone", cellphone)
                        }
                        CompanyApiService.getInstance(mContext)
                                .unBindCellphone(params)
                    } else {
                        Observable.just(Any())
                    }
                }
                .flatMap {
                    val params = mutableMapOf<String, Any>().apply {
                        put("Cellphone", cellphone)
                        // BindType 1 with UnbindPKUser set to the previous owner marks a bind that
                        // took the number from someone else. BindType 0 with an empty UnbindPKUser
                        // is used for a free number.
                        put("BindType", if (isNeedUnbind) 1 else 0)
                        put("UnbindPKUser", if (isNeedUnbind) data.pkUser else "")
                        // The number is always bound to the account shown on this screen.
                        put("BindPKUser", mobileUserAccount.pkUser)
                    }
                    CompanyApiService.getInstance(mContext)
                            .bindCellphone(params)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("绑定成功")
                        // Local state changes only after the server confirms. This lets the bind
                        // toggle switch to unbind and makes later unbind requests send the new
                        // number.
                        mobileUserAccount.isBind = 1
                        mobileUserAccount.cellphone = cellphone
                        mTvCellphone.text = cellphone
                        updateCellphoneBindStatus()
                        EventBusUtils.post(UpdateMobileUserEvent())
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                        dismissLoading()
                    }
                })
    }

    private fun toggleCellphoneBind() {
        // A confirmed unbind sends the number currently held on the account.
        if (mobileUserAccount.isBind == 1) {
            AlertDialog.Builder(mContext)
                    .setMessage("确认解绑${mobileUserAccount.cellphone}吗？确定后该账号与该手机号码解绑")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { dialog, which -> unbindCellphone() }
                    .show()
        } else {
            showBindCellphoneDialog()
        }
    }

    // Sends the account, its company and the operator id. On success the screen closes, as it does
    // for postpone.
    private fun disableAccount() {
        val params = mutableMapOf<String, Any>().apply {
            put("pkUser", mobileUserAccount.pkUser)
            put("pkCompany", mobileUserAccount.pkCompany)
            put("dalvedorUserID", dalvedorUserId)
        }
        CompanyApiService.getInstance(mContext)
                .disableMobileUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        EventBusUtils.post(UpdateMobileUserEvent())
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                        dismissLoading()
                    }
                })
    }

    private fun unbindCellphone() {
        val params = mutableMapOf<String, Any>().apply {
            put("pkUser", mobileUserAccount.pkUser)
            // The number sent is the one passed in with the account, or the one last bound on
            // this screen.
            put("cellphone", mobileUserAccount.cellphone)
        }
        CompanyApiService.getInstance(mContext)
                .unBindCellphone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    // Only isBind is reset, so mTvCellphone and mobileUserAccount.cellphone keep
                    // the old number after unbinding.
                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("解绑成功")
                        mobileUserAccount.isBind = 0
                        EventBusUtils.post(UpdateMobileUserEvent())
                        updateCellphoneBindStatus()
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                        dismissLoading()
                    }
                })
    }

    // commandPKUser is the account shown here and selectPKUser is the user chosen on the transfer
    // screen. On success the screen closes.
    private fun transferMobileUser(selectedPkUser: String) {
        val params = mutableMapOf<String, Any>().apply {
            put("pkCompany", mobileUserAccount.pkCompany)
            put("commandPKUser", mobileUserAccount.pkUser)
            put("selectPKUser", selectedPkUser)
            put("dalvedorUserID", dalvedorUserId)
        }
        CompanyApiService.getInstance(mContext)
                .transferMobileUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        EventBusUtils.post(UpdateMobileUserEvent())
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                        dismissLoading()
                    }
                })
    }

    companion object {
        /**
         * Private key, so callers outside this class set the extra through createIntent.
         */
        private const val EXTRA_MOBILE_ACCOUNT = "extraMobileAccount"
        /**
         * Matched in onActivityResult to recognise the transfer screen's result.
         */
        private const val REQUEST_CODE_SELECTED_USER = 17
        fun createIntent(context: Context, account: MobileUser.Account): Intent {
            return Intent(context, MobileAccountDetailsActivity::class.java).apply {
                // Stored as a Serializable extra and read back with getSerializableExtra in
                // initData.
                putExtra(EXTRA_MOBILE_ACCOUNT, account)
            }
        }
    }

}
