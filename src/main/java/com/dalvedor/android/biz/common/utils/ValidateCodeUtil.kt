package com.dalvedor.android.biz.common.utils

import android.content.Context
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.login.api.SmsApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * SMS verification codes through the SMS service (SmsApiService): send one to a phone, then check
 * the code the user typed. The callback runs on the main thread.
 */
object ValidateCodeUtil {

    interface ValidateCodeCallBack {
        fun onSuccess()

        fun onFailed()
    }

    /**
     * Sends a code of the given type (2: bind or verify the work phone) to cellPhone.
     */
    @JvmStatic
    fun getVerifyCode(context: Context, phoneAreaCode: String, type: Int, cellPhone: String, callBack: ValidateCodeCallBack) {
        val params = mapOf<String, Any>("phoneAreaCode" to phoneAreaCode, "cellPhone" to cellPhone, "type" to type)
        call(SmsApiService.getInstance(context).requestSmsCode(params), callBack)
    }

    @JvmStatic
    fun checkVerifyCode(context: Context, cellPhone: String, verifyCode: String, callBack: ValidateCodeCallBack) {
        val params = mapOf<String, Any>("cellPhone" to cellPhone, "verifyCode" to verifyCode)
        call(SmsApiService.getInstance(context).verifySmsCode(params), callBack)
    }

    private fun call(request: Observable<Int>, callBack: ValidateCodeCallBack) {
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<Int>() {
                override fun onSuccess(data: Int) {
                    callBack.onSuccess()
                }

                override fun onFailure(e: ApiException) {
                    callBack.onFailed()
                }
            })
    }
}
