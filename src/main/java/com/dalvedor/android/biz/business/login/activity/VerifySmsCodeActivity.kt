/*
 * Verifies an SMS code for a phone number passed in by intent, then records that number on the
 * cached user and tells other screens by event. createIntent packs the phone number and verify
 * type. initView reads them back and shows the number. initEvent wires the code input, resend and
 * confirm buttons, and starts a 60-second resend countdown. countDownTimer is lateinit and is
 * assigned only in initTimer, called from initEvent, so onDestroy's cancel needs initEvent to have
 * run first. Confirming disables the button until ValidateCodeUtil calls back: failure re-enables
 * it, and success updates UserCache, posts an event and finishes.
 */
package com.dalvedor.android.biz.business.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalvedor.android.R
import com.dalvedor.android.biz.business.login.event.LoginEvent
import com.dalvedor.android.biz.business.login.event.VerifyTypeTwoEvent
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.ValidateCodeUtil
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.widget.widget.VerificationView

import java.util.Locale

/**
 * 验证短信验证码
 */
class VerifySmsCodeActivity : BizActivity() {




    var cellPhone = ""   //手机号
    private var verifyType = 1  //验证的类型
    /**
     * Assigned in initData from UserCache and modified in the success callback, so initData must
     * run before a code is confirmed.
     */
    private lateinit var user:User
    /**
     * Rebuilt on every input change by joining each child's text of the VerificationView in order;
     * the confirm button reads only this string, not the views.
     */
    var allEditText = ""
    private lateinit var countDownTimer : CountDownTimer

    companion object {
        private const val EXTRA_CELLPHONE = "cellphone"
        private const val EXTRA_VERIFY_TYPE = "verifytype"

        /**
         * verifyType defaults to 2 here, and initView also falls back to 2 when the extra is
         * absent, so the field's initial 1 is replaced in both cases.
         */
        fun createIntent(context: Context, cellPhone: String, verifyType: Int = 2): Intent {
            return Intent(context, VerifySmsCodeActivity::class.java).apply {
                this.putExtra(EXTRA_CELLPHONE, cellPhone)
                this.putExtra(EXTRA_VERIFY_TYPE, verifyType)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_layout_validate_phone_number

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // getStringExtra returns null when the extra is missing, so callers must supply the phone
        // number or the !! throws.
        cellPhone = getIntent().getStringExtra(EXTRA_CELLPHONE)!!
        verifyType = getIntent().getIntExtra(EXTRA_VERIFY_TYPE, 2)
       findViewById<TextView>(R.id.etCellphone)!!.text = cellPhone

    }

    override fun initEvent() {
        findViewById<VerificationView>(R.id.verificationViewCode)!!.setOnTextChangeListener(
            object : VerificationView.OnTextChangeListener {
                override fun onChange() {
                    allEditText = ""
                    val childCount: Int =
                        findViewById<VerificationView>(R.id.verificationViewCode)!!.childCount
                    // Every child is cast to EditText, so a non-EditText child would throw here.
                    // For example, children holding "1", "2" and "" give "12".
                    if (childCount > 0) {
                        var i = 0
                        while (true) {
                            val nextIndex = i + 1
                            val v: View =
                                findViewById<VerificationView>(R.id.verificationViewCode)!!.getChildAt(
                                    i
                                )
                            val editText: EditText = v as EditText
                            allEditText += editText.text
                            if (nextIndex >= childCount) {
                                break
                            }
                            i = nextIndex
                        }
                    }
                    // Green once any character is entered, gray when all boxes are empty. This is
                    // only visual; the click handler does its own length check.
                    if (allEditText.isNotEmpty()) {
                        findViewById<Button>(R.id.btn_ok)
                            .background = ContextCompat.getDrawable(
                            applicationContext,
                            R.color.color_0b8_green
                        )
                    } else {
                        findViewById<Button>(R.id.btn_ok)
                            .background = ContextCompat.getDrawable(
                            applicationContext,
                            R.color.color_bbb_gray
                        )
                    }
                }
            })

        // The countdown starts when the screen opens, so resending stays blocked for the first 60
        // seconds.
        initTimer()
        countDownTimer.start()


        // Requests a new code, restarts the countdown and clears the boxes. The countdown restarts
        // even when getVerifyCode returns early for an empty number.
        findViewById<TextView>(R.id.btn_get_verifycode)!!.setOnClickListener { view ->
            getVerifyCode()
            countDownTimer.start()
            findViewById<VerificationView>(R.id.verificationViewCode)!!.clear()
        }

        findViewById<Button>(R.id.btn_ok)!!.setOnClickListener { view ->
            val length = allEditText.length
            // Empty input is ignored without a message. Otherwise the trimmed code must be exactly
            // 6 characters: "12345" shows a toast, while "123456" is sent.
            val trim: String = if(length == 0)  "" else allEditText.trim()
            if (trim.isNotEmpty()) {
                if (trim.length != 6) {
                    showToast("请输入正确的验证码!")
                } else {
                    // Blocks repeat submissions while the check runs; only onFailed turns the
                    // button back on, because success finishes the activity.
                    findViewById<Button>(R.id.btn_ok)!!.isEnabled = false
                    checkVerifyCode(trim)
                }
            }
        }
    }

    override fun initData() {
        user = UserCache.getUser(mContext)
    }

    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }


    private fun checkVerifyCode(verifycode : String){

        ValidateCodeUtil.checkVerifyCode(
            this,
            cellPhone,
            verifycode,
            object : ValidateCodeUtil.ValidateCodeCallBack {
                override fun onSuccess() {
                    showToast("验证成功！")

                    // The verified number is stored and persisted before the event is posted, so
                    // listeners see the updated user.
                    user.apply {
                        this.bindWorkPhone = cellPhone
                    }
                    UserCache.update(mContext, user)

                    // Type 1 raises LoginEvent and type 2 raises VerifyTypeTwoEvent. Any other
                    // value raises no event, but the activity still finishes.
                    when (verifyType) {
                        1 -> {
                            EventBusUtils.post(LoginEvent())
                        }
                        2 -> {
                            EventBusUtils.post(VerifyTypeTwoEvent())
                        }
                    }

                    finish()
                }

                override fun onFailed() {
                    showToast("验证失败！")

                    findViewById<Button>(R.id.btn_ok)!!.isEnabled = true
                }
            })
    }

    /**
     * 获取验证码
     */
    private fun getVerifyCode(){
        if(cellPhone.isEmpty()){
            showToast("请输入绑定手机号！")
            return
        }

        val phoneAreaCode = cellPhone

        // Both callbacks only show a toast; the countdown is already running whatever the outcome.
        ValidateCodeUtil.getVerifyCode(this,phoneAreaCode ,2,cellPhone,object : ValidateCodeUtil.ValidateCodeCallBack {
            override fun onSuccess() {
                showToast("获取验证码成功！")
            }

            override fun onFailed() {
                showToast("获取验证码失败！")
            }
        })
    }

    private fun initTimer(){
        // Runs for 60000 ms in 1000 ms ticks. The label shows the remaining whole seconds, so
        // 59400 ms displays "59s后重新获取". Each tick keeps the resend button unclickable.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.btn_get_verifycode).isClickable =  false
                findViewById<TextView>(R.id.btn_get_verifycode).setText(  String.format(Locale.CHINA,"%ds后重新获取",  millisUntilFinished / 1000))
            }
            // Makes resend clickable again and resets its label once the full minute has passed.
            override fun onFinish() {
                countDownTimer.cancel()
                findViewById<TextView>(R.id.btn_get_verifycode).isClickable =  true
                findViewById<TextView>(R.id.btn_get_verifycode).setText("再次获取验证码")
            }
        }
    }
}
