/*
 * Declares the Retrofit endpoints of the document library. The list, detail and viewer reads are
 * GET requests that send every map entry as a query parameter. Pinning is a POST whose whole body
 * is a ready-made RequestBody. Each reply is wrapped in the shared Response type and delivered as
 * an RxJava Observable.
 */
package com.dalvedor.android.biz.today.material.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.material.materialDetail.model.MaterialDetailData;
import com.dalvedor.android.biz.today.material.materialDetail.model.MaterialUserList;
import com.dalvedor.android.biz.today.material.materialList.model.MaterialList;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 资料库接口 (the Retrofit interface behind MaterialApiService): documents, pinning, viewers.
 */
public interface MaterialApi {
    @GET("api/Material/GetMaterialList")
    Observable<Response<MaterialList>> getMaterialList(@QueryMap Map<String, Object> params);

    @POST("api/Material/SetTop")
    Observable<Response<Object>> setTop(@Body RequestBody body);

    @GET("api/Material/GetMaterialDetail")
    Observable<Response<MaterialDetailData>> getMaterialDetail(@QueryMap Map<String, Object> params);

    @GET("api/Material/GetMaterialUser")
    Observable<Response<MaterialUserList>> getMaterialUser(@QueryMap Map<String, Object> params);
}
