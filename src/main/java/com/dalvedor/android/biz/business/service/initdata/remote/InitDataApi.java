/*
 * Declares the Retrofit endpoints used during app initialisation. Each method maps one HTTP call
 * to an RxJava Observable: one uploads a prebuilt request body by POST, and two read data by GET
 * with query parameters.
 */
package com.dalvedor.android.biz.business.service.initdata.remote;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.base.http.resp.ResponseTable;
import com.dalvedor.android.biz.business.service.initdata.model.DalvedorUser;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime, and paths are relative to the base URL of
 * whichever client creates it.
 */
public interface InitDataApi {


    /**
     * 上传手机的信息
     */
    @POST("api/Login/UpdateDeviceInfo")
    Observable<Response<Object>> updateDeviceInfo(@Body RequestBody models);

    /**
     * Unlike the other calls, the reply is a bare ResponseTable rather than a Response wrapper, so
     * the caller parses it against a list of table classes.
     */
    @GET("FanxunPeople/GetRealSoftwares")
    Observable<ResponseTable> getRealSoftwares(@Query("LastUpdateTime") String lastUpdateTime);

    /**
     * Returns a single DalvedorUser wrapped in Response.
     */
    @GET("api/InternalOffice/GetDalvedorUserList")
    Observable<Response<DalvedorUser>> getDalvedorUserList(@Query("DalvedorUserID") int dalvedorUserID, @Query("LastUpdateTime") String lastUpdateTime);
}
