package com.dalvedor.android.biz.business.login.api;

import com.dalvedor.android.base.http.resp.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 短信验证码（SMS service, DalvedorClient.getApimoInstance）
 */
public interface SmsApi {

    /**
     * 发送验证码
     */
    @POST("api/Sms/RequestSmsCode")
    Observable<Response<Integer>> requestSmsCode(@Body RequestBody body);

    /**
     * 校验验证码
     */
    @POST("api/Sms/VerifySmsCode")
    Observable<Response<Integer>> verifySmsCode(@Body RequestBody body);
}
