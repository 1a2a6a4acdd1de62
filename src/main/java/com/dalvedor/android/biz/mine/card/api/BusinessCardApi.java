package com.dalvedor.android.biz.mine.card.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.mine.card.model.BusinessCard;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * My business card; the user is the one the request headers name.
 */
public interface BusinessCardApi {

    @GET("api/Mine/GetBusinessCard")
    Observable<Response<BusinessCard>> getBusinessCard();

    /**
     * Saves the card sent as JSON.
     */
    @POST("api/Mine/UpdateBusinessCard")
    Observable<Response<Object>> updateBusinessCard(@Body RequestBody body);
}
