package com.dalvedor.android.biz.office.account.service;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.api.model.RegisterAccount;
import com.dalvedor.android.biz.office.api.model.RegisteredStatusResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Product accounts for customers: whether a cellphone has one, registering, the clue behind it, the SMS invite. */
public interface RegisterAccountApi {

    @GET("api/Account/GetCellphoneRegisteredStatus")
    Observable<Response<RegisteredStatusResult>> getCellphoneRegisteredStatus(@Header("CityCode") String cityCode, @Query("cellphone") String cellphone);

    /** Company, UserName, Cellphone, PKCity, PKDistrict, ClueID. */
    @POST("api/Account/Register")
    Observable<Response<RegisterAccount>> register(@Body RequestBody body);

    /** A clue for the registered company: answers its ClueID. */
    @POST("api/Account/AddRegisterClue")
    Observable<Response<Integer>> addRegisterClue(@Body RequestBody body);

    @GET("api/Account/SendSmsRegisterFromFxr")
    Observable<Response<Object>> sendSmsRegisterFromFxr(@Query("pkUser") String pkUser, @Query("customerCellPhone") String customerCellPhone,
                                                        @Query("customerName") String customerName);

    /** ClueID, Cellphone: the clue repeats an account that already exists. */
    @POST("api/Account/RepeatClue")
    Observable<Response<Object>> repeatClue(@Body RequestBody body);
}
