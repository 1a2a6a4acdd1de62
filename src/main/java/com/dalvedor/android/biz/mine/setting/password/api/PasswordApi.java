/*
 * Declares the Retrofit call that changes a user's password. The user id goes in the query string
 * and both passwords go in the form-encoded body, which @FormUrlEncoded requires for the @Field
 * parameters.
 */
package com.dalvedor.android.biz.mine.setting.password.api;

import com.dalvedor.android.base.http.resp.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface PasswordApi {

    /**
     * 修改密码: data 1 when changed, 0 when the old password is wrong.
     */
    @FormUrlEncoded
    @POST("api/Login/UpdatePassword")
    Observable<Response<Integer>> updatePassword(@Query("dalvedorUserID") int dalvedorUserID,
                                                 @Field("oldPassword") String oldPassword,
                                                 @Field("newPassword") String newPassword);
}
