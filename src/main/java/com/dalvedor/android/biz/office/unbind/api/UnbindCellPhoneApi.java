/*
 * Declares a Retrofit endpoint that POSTs a caller-built body to /Account/UnbindCellphone with the
 * city code sent as a CityCode header, and delivers the server's Boolean-wrapped Response through
 * an RxJava Observable.
 */
package com.dalvedor.android.biz.office.unbind.api;

import com.dalvedor.android.base.http.resp.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UnbindCellPhoneApi {

    /**
     * 解绑手机号
     *
     * @param cityCode    城市编码
     * @param requestBody requestBody
     * @return Observable
     */
    @POST("/Account/UnbindCellphone")
    Observable<Response<Boolean>> unbindCellphone(
            @Header("CityCode") String cityCode,
            @Body RequestBody requestBody);

}
