/*
 * Declares a Retrofit GET endpoint that returns the wrapped list of user business records as an
 * RxJava Observable.
 */
package com.dalvedor.android.biz.mine.setting.log.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.mine.setting.log.model.DalvedorBusinessInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface LogApi {

    /**
     * 获取用户业务信息
     */
    @GET("api/Login/GetDalvedorUserSecretInfo")
    Observable<Response<List<DalvedorBusinessInfo>>> getDalvedorBusinessInfo();
}
