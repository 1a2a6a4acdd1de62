/*
 * Retrofit endpoints for login. One is a form-encoded POST of user name and password with the
 * device id sent as a query parameter. The other is a POST that sends the work-phone binding
 * request as a map of query parameters.
 */
package com.dalvedor.android.biz.business.login.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.model.User;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LoginApi {

    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("api/Login/GetLoginInfo")
    Observable<Response<User>> getLoginInfo(@Field("userName") String userName,
                                                        @Field("password") String password,
                                                        @Query("deviceId") String deviceId);


    /**
     * 绑定工作手机号
     */
    @POST("api/Login/UpdateBindWorkPhone")
    Observable<Response<Boolean>> updateBindWorkPhone(@QueryMap Map<String, Object> querys);

}
