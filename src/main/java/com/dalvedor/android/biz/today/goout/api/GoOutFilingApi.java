/*
 * Declares the go-out report endpoints as Retrofit methods returning RxJava Observables of
 * Response wrappers: filter data, a list queried by map, details by report id, and posts that
 * create a report, add a company to one and complete one.
 */
package com.dalvedor.android.biz.today.goout.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetails;
import com.dalvedor.android.biz.today.goout.list.model.GoOutFiling;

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
 * 外出报备接口 (the Retrofit interface behind GoOutFilingApiService).
 */
public interface GoOutFilingApi {
    /**
     * The filter data reuses the express module's ExpressFilter type.
     */
    @GET("api/OutReport/GetOutReportFilterData")
    Observable<Response<ExpressFilter>> getGoOutFilingFilterData();

    /**
     * The result is a bare list with no total count.
     */
    @GET("api/OutReport/GetOutReportList")
    Observable<Response<List<GoOutFiling>>> getGoOutFilingList(@QueryMap Map<String, Object> params);

    @POST("api/OutReport/AddOutReport")
    Observable<Response<Object>> addGoOutFiling(@Body RequestBody body);

    @GET("api/OutReport/GetOutReportDetails")
    Observable<Response<GoOutFilingDetails>> getGoOutFilingDetails(@Query("dalvedorOutReportID") int dalvedorOutReportID);

    @POST("api/OutReport/AddOutReportCompany")
    Observable<Response<Object>> addGoOutFilingCompany(@Body RequestBody body);

    @POST("api/OutReport/CompleteOutReport")
    Observable<Response<Object>> completeGoOutFiling(@Body RequestBody body);
}
