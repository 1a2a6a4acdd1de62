package com.dalvedor.android.biz.office.call.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.call.model.CellPhoneUserInfo;
import com.dalvedor.android.biz.office.call.model.VirtualPhoneSeats;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Calls through a masked or virtual number: the user's seats, the customer behind a cellphone, the call requests. */
public interface CallApi {

    @GET("api/VirtualPhone/GetUserInfoByCellphone")
    Observable<Response<CellPhoneUserInfo>> getUserInfoByCellphone(@Query("cellphone") String cellphone);

    /** One-step call showing A (callType 2): answers the middle number to dial. */
    @POST("api/VirtualPhone/RequestImplicitCallNumber")
    Observable<Response<String>> requestImplicitCallNumber(@Body RequestBody body);

    /** One-step hidden call (callType 3): the server places the call. */
    @POST("api/VirtualPhone/RequestImplicitSingleCallNumber")
    Observable<Response<String>> requestImplicitSingleCallNumber(@Body RequestBody body);

    /** Two-step hidden call (callType 0): answers the middle number to dial. */
    @POST("api/VirtualPhone/RequestImplicitDoubleCallNumber")
    Observable<Response<String>> requestImplicitDoubleCallNumber(@Body RequestBody body);

    @GET("api/VirtualPhone/GetVirtrualPhoneSeats")
    Observable<Response<VirtualPhoneSeats>> getVirtrualPhoneSeats();
}
