/*
 * Declares the Retrofit endpoints of the common QR codes screen. There is one GET for all three
 * groups, add and update calls that take a request body and answer with an integer, and a delete
 * call that takes the ID as a query parameter.
 */
package com.dalvedor.android.biz.mine.qrcode.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.mine.qrcode.model.CommonQRCode;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface CommonQRCodeApi {

    @GET("api/Mine/GetCommonQRCodeList")
    Observable<Response<CommonQRCode>> getCommonQRCodeList();

    /**
     * Adds one of my QR codes (a CommonQRCodeModel as JSON); data is its new ID.
     */
    @POST("api/Mine/UploadUserQRCode")
    Observable<Response<Integer>> uploadUserQRCode(@Body RequestBody body);

    @POST("api/Mine/UpdateUserQRCode")
    Observable<Response<Integer>> updateUserQRCode(@Body RequestBody body);

    /**
     * The ID goes in the query string, and this POST declares no body parameter.
     */
    @POST("api/Mine/DeleteUserQRCode")
    Observable<Response<Object>> deleteUserQRCode(@Query("id") int id);
}
