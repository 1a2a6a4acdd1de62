/*
 * Declares the two Retrofit calls of the Mine tab: a GET of one user's business figures, with the
 * user ID sent as a query parameter, and a POST that sets the virtual-number call mode from a JSON
 * request body.
 */
package com.dalvedor.android.biz.mine.mine.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.mine.mine.model.BusinessData;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface MineApi {

    /**
     * 我的业务数据
     */
    @GET("api/Mine/GetMineBusinessData")
    Observable<Response<BusinessData>> getMineBusinessData(@Query("dalvedorUserID") int dalvedorUserID);

    /**
     * 设置隐号通话模式: JSON {"CallMode", "PKUser"}
     */
    @POST("api/Mine/SetVirtualPhoneCallMode")
    Observable<Response<Object>> setVirtualPhoneCallMode(@Body RequestBody body);
}
