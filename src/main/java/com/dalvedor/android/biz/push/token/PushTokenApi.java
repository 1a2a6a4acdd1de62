/*
 * Declares, for Retrofit, the POST that uploads a push token for a user ID, with both values sent
 * as query parameters and the wrapped response returned as an Observable.
 */
package com.dalvedor.android.biz.push.token;

import com.dalvedor.android.base.http.resp.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface PushTokenApi {

    /**
     * 上传推送 token
     */
    @POST("api/Login/UpdateUserToken")
    Observable<Response<Object>> updateUserToken(@Query("dalvedorUserID") int dalvedorUserID,
                                                 @Query("token") String token);
}
