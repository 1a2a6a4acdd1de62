/*
 * Declares the Retrofit endpoints of the live feature, each returning an RxJava Observable of the
 * server's Response wrapper. Every argument travels as a query parameter except on live creation,
 * which posts a prepared request body.
 */
package com.dalvedor.android.biz.live.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.live.live.model.LiveEnd;
import com.dalvedor.android.biz.live.live.model.LiveMessage;
import com.dalvedor.android.biz.live.live.model.Token;
import com.dalvedor.android.biz.live.live.user.LiveUser;
import com.dalvedor.android.biz.live.livemanagement.model.LiveList;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 直播接口 (read through LiveApiService: lives, creating and ending one, viewers, the chat token and messages)
 */
public interface LiveApi {

    /**
     * LiveManagementActivity asks for pages starting at 1.
     */
    @GET("api/Live/GetLiveList")
    Observable<Response<LiveList>> getLiveList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * The created LiveModel carries the push URL, title, ID and start time that the live presenter
     * goes on to use.
     */
    @POST("api/Live/LiveCreate")
    Observable<Response<LiveList.LiveModel>> liveCreate(@Body RequestBody body);

    /**
     * Answers with the audience statistics that the end panel shows.
     */
    @POST("api/Live/LiveEnd")
    Observable<Response<LiveEnd>> liveEnd(@Query("dalvedorLiveID") int dalvedorLiveID, @Query("dalvedorUserID") int dalvedorUserID);

    /**
     * Page arguments are still required, although LiveUser exposes only the total.
     */
    @GET("api/Live/GetLiveUserList")
    Observable<Response<LiveUser>> getLiveUserList(@Query("dalvedorLiveID") int dalvedorLiveID,
                                                   @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/Live/GetToken")
    Observable<Response<Token>> getToken(@Query("dalvedorLiveID") int dalvedorLiveID, @Query("pkUser") String pkUser);

    /**
     * Pass the ackId from the previous LiveMessage so that only later messages come back.
     */
    @GET("api/Live/GetLiveMessage")
    Observable<Response<LiveMessage>> getLiveMessage(@Query("dalvedorLiveID") int dalvedorLiveID, @Query("token") String token,
                                                     @Query("pkUser") String pkUser, @Query("ackId") int ackId);
}
