/*
 * Describes the marketing material endpoints for Retrofit, each returning an Observable of the
 * shared Response wrapper around its payload. Reads are GET requests whose query values are given
 * one by one or as a map. Writes are POST requests whose body is a prebuilt RequestBody, so
 * callers serialise the data themselves.
 */
package com.dalvedor.android.biz.today.marketing.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.marketing.details.fragment.adapter.MaterialEvent;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;
import com.dalvedor.android.biz.today.marketing.list.material.poster.DoubleElevenPoster;
import com.dalvedor.android.biz.today.marketing.list.thiz.model.MaterialGroup;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 营销段子接口 (the Retrofit interface behind MarketingMaterialApiService), on the CMS base URL.
 */
public interface MarketingMaterialApi {
    @GET("api/Joke/GetJokeGroupList")
    Observable<Response<List<MaterialGroup>>> getMaterialGroupList();

    /**
     * Every map entry becomes a query parameter, so paging and filter values are chosen entirely
     * by the caller.
     */
    @GET("api/Joke/GetJokeList")
    Observable<Response<Material>> getMaterialList(@QueryMap Map<String, Object> params);

    /**
     * Sends both the material id and the user id as query parameters.
     */
    @GET("api/Joke/GetJokeDetails")
    Observable<Response<Material.MaterialModel>> getMaterialDetails(@Query("jokeID") int jokeID, @Query("dalvedorUserID") int dalvedorUserID);

    @POST("api/Joke/DeleteJoke")
    Observable<Response<Object>> deleteMaterial(@Body RequestBody body);

    /**
     * The comment, like and forward lists all use this MaterialEvent page type and differ only in
     * their path.
     */
    @GET("api/Joke/GetJokeCommentList")
    Observable<Response<MaterialEvent>> getMaterialCommentList(@QueryMap Map<String, Object> params);

    @GET("api/Joke/GetJokeThumbUpList")
    Observable<Response<MaterialEvent>> getMaterialLikeList(@QueryMap Map<String, Object> params);

    @GET("api/Joke/GetJokeShareList")
    Observable<Response<MaterialEvent>> getMaterialForwardList(@QueryMap Map<String, Object> params);

    @POST("api/Joke/JokeEvent")
    Observable<Response<Object>> materialEvent(@Body RequestBody body);

    @POST("api/Joke/SaveJoke")
    Observable<Response<Object>> saveMaterial(@Body RequestBody body);

    @POST("api/Joke/DeleteJokeMedias")
    Observable<Response<Object>> deleteMaterialMedias(@Body RequestBody body);

    /**
     * Returns plain strings for one department, queried by departmentID.
     */
    @GET("api/Joke/GetTaskTimeList")
    Observable<Response<List<String>>> getTaskTimeList(@Query("departmentID") int departmentID);

    @GET("api/Joke/GetMarketingQRCodeUrl")
    Observable<Response<DoubleElevenPoster>> getMarketingQRCodeUrl(@Query("dalvedorUserID") int dalvedorUserID);
}
