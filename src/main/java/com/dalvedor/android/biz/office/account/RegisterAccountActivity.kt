/*
 * Fills a form from the RegisterClue in the Intent, lets the user change the city through the city
 * selector, and registers the account in one Rx chain. The chain first asks whether the cellphone
 * is registered. If it is not, it calls register; otherwise it substitutes result 3. A new account
 * with no clue yet gets a clue added, and a repeat with an existing clue is reported through
 * repeatClue. Only result 1 stores the account and the cellphone, which sendSms then needs, and
 * reveals the SMS button.
 */
package com.dalvedor.android.biz.office.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.account.service.RegisterAccountApiService
import com.dalvedor.android.biz.office.api.model.RegisterAccount
import com.dalvedor.android.biz.office.api.model.RegisterClue
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_register_account.*

/**
 * Registers a product account for a customer or a clue (Office grid id 19, or a clue's details), in
 * the clue's city or the city and district picked on the city row:
 * the cellphone is checked first; a new account gets its clue (added when the clue is new) and can
 * be sent the SMS invite; a cellphone that already has one marks the clue as a repeat.
 */
class RegisterAccountActivity : BizActivity() {

    companion object {
        /**
         * Extra key shared by createIntent and initView.
         */
        private const val EXTRA_REGISTER_CLUE = "extraRegisterClue"
        /**
         * Matched in onActivityResult to recognize the city selector's answer.
         */
        private const val REQUEST_CODE_SELECT_CITY = 1

        /**
         * A null clue still writes the extra, and initView then keeps its default empty
         * RegisterClue.
         */
        fun createIntent(context: Context, registerClue: RegisterClue?): Intent =
            Intent(context, RegisterAccountActivity::class.java).putExtra(EXTRA_REGISTER_CLUE, registerClue)
    }

    // Mutated in place: onActivityResult rewrites its city and district, and a successful
    // addRegisterClue stores the new clueID here.
    private var clue = RegisterClue()
    // Set only by a result of 1; until then sendSms returns at once.
    private var account: RegisterAccount? = null
    // Captured when registration succeeds, so later edits to the cellphone field do not change
    // where the invite goes.
    private var registeredCellphone = ""

    override val layoutId: Int
        get() = R.layout.biz_office_activity_register_account

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        (intent.getSerializableExtra(EXTRA_REGISTER_CLUE) as RegisterClue?)?.let { clue = it }
        mEtCompany.setText(clue.company)
        mEtUserName.setText(clue.userName)
        mEtCellphone.setText(clue.cellphone)
        // Skips empty parts: city "A" with district "" shows "A", and both set shows "A B".
        mTvCity.text = listOf(clue.city, clue.district).filter { it.isNotEmpty() }.joinToString(" ")
    }

    override fun initEvent() {
        mTvCity.setOnClickListener { CitySelectorLauncher.of(this).startSelectorForResult(REQUEST_CODE_SELECT_CITY) }
        mBtnRegister.setOnClickListener { register() }
        mBtnSendSms.setOnClickListener { sendSms() }
    }

    // Nothing to load; all starting state comes from the Intent in initView.
    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores a cancelled pick or a missing Intent, leaving the current city untouched.
        if (requestCode == REQUEST_CODE_SELECT_CITY && resultCode == RESULT_OK && data != null) {
            val picked = CitySelectorLauncher.getSelectedDistrict(data)
            clue.pkCity = picked.city.pkCity.toString()
            clue.city = picked.city.city
            // A pick without a district clears both district fields, so no district of the
            // previous city is kept.
            clue.pkDistrict = picked.district?.pkDistrict ?: ""
            clue.district = picked.district?.district ?: ""
            mTvCity.text = listOf(clue.city, clue.district).filter { it.isNotEmpty() }.joinToString(" ")
        }
    }

    private fun register() {
        val company = mEtCompany.text.toString().trim()
        val userName = mEtUserName.text.toString().trim()
        val cellphone = mEtCellphone.text.toString().trim()
        // Checks run in order and the first failure shows its toast and returns; showToast yields
        // Unit, so the return value matches.
        when {
            company.isEmpty() -> return showToast("请输入公司名称")
            userName.isEmpty() -> return showToast("请输入联系人")
            !SerializableUtils.isMobileNumber(cellphone) -> return showToast("请输入正确的手机号")
        }
        // Built from the trimmed field values and the clue as it stands now; a ClueID of 0 means
        // no clue exists yet.
        val params = linkedMapOf<String, Any>(
            "Company" to company, "UserName" to userName, "Cellphone" to cellphone, "PKCity" to clue.pkCity,
            "PKDistrict" to clue.pkDistrict, "ClueID" to clue.clueID, "DalvedorUserID" to UserCache.getUserID(mContext)
        )
        val service = RegisterAccountApiService.getInstance(mContext)
        // Asks about the cellphone in the clue's city before anything is written.
        service.getCellphoneRegisteredStatus(clue.pkCity, cellphone)
            .flatMap {
                // For an already registered cellphone, register is not called; a local result 3
                // gives the next step the same shape as a server answer.
                if (it.registeredStatus) Observable.just(RegisterAccount(3, "", "", "")) else service.register(params)
            }
            .flatMap { result ->
                when {
                    // With a new account and no clue, the clue is added with PKCompany from the
                    // result; `params +` builds a new map and leaves params unchanged. The
                    // returned id goes into clue.clueID, and the step passes the account result
                    // on.
                    result.result == 1 && clue.clueID == 0 ->
                        service.addRegisterClue(params + ("PKCompany" to result.pkCompany)).map { clue.clueID = it; result }
                    // An existing clue with an already registered cellphone is reported as a
                    // repeat, and the same result then moves on.
                    result.result == 3 && clue.clueID != 0 ->
                        service.repeatClue(mapOf("ClueID" to clue.clueID, "Cellphone" to cellphone)).map { result }
                    else -> Observable.just(result)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<RegisterAccount>() {
                override fun onStart() {
                    showLoading("注册中...")
                }

                override fun onSuccess(data: RegisterAccount) {
                    // Uses the local cellphone read at tap time, not the field's current text.
                    if (data.result == 1) registeredCellphone = cellphone
                    showResult(data)
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }

                override fun onFinish() {
                    dismissLoading()
                }
            })
    }

    // Maps the result code to text: 2 with message "C" shows "QQ号已被C使用", and codes other than 1, 2
    // or 3 show the server's message.
    private fun showResult(data: RegisterAccount) {
        val text = when (data.result) {
            1 -> "注册成功"
            2 -> "QQ号已被" + data.message + "使用"
            3 -> "该手机号已注册"
            else -> data.message
        }
        mTvResult.text = text
        showToast(text)
        // Only a new account locks the register button and offers the SMS invite.
        if (data.result == 1) {
            account = data
            mBtnRegister.isEnabled = false
            mBtnSendSms.visibility = View.VISIBLE
        }
    }

    private fun sendSms() {
        // Does nothing before a successful registration.
        val registered = account ?: return
        val cellphone = registeredCellphone
        // A blank user key stops the request without a message.
        if (TextUtils.isEmpty(registered.pkUser)) return
        // Sends the registered cellphone together with the name field's current trimmed text.
        RegisterAccountApiService.getInstance(mContext)
            .sendSmsRegisterFromFxr(registered.pkUser, cellphone, mEtUserName.text.toString().trim())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    showToast("短信已发送")
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }
            })
    }
}
