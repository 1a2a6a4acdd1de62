/*
 * Every call returns an Observable of the server's Response wrapper. Writes carry an Object
 * payload that the shown callers do not read. The edit screen builds the write bodies from maps of
 * field names: pkCompany, reportBusinessID, contact fields and remark, with customerReportID added
 * for an update.
 */
package com.dalvedor.android.biz.customer.report.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.CustomerReportDetails;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.DalvedorUserReportInfo;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The back end's customer-report paths behind CustomerReportApiService: reads by id or company are
 * GETs, the list and the writes POST a JSON body.
 */
public interface CustomerReportApi {
    /**
     * Paged or filtered list request whose result carries the report models.
     */
    @POST("api/CustomerReport/GetCustomerReportList")
    Observable<Response<CustomerReport>> getCustomerReportList(@Body RequestBody body);

    @POST("api/CustomerReport/AddCustomerReport")
    Observable<Response<Object>> addCustomerReport(@Body RequestBody body);

    @GET("api/CustomerReport/GetReportBusinessList")
    Observable<Response<List<CustomerReportDetails.ReportBusiness>>> getReportBusinessList();

    /**
     * Reports tied to one company; the edit screen lists them without the report being viewed.
     */
    @GET("api/CustomerReport/GetCustomerReportRelate")
    Observable<Response<List<CustomerReport.CustomerReportModel>>> getCustomerReportRelate(@Query("pkCompany") String pkCompany);

    /**
     * A single report with its track list, loaded when the edit screen opens with an id above 0.
     */
    @GET("api/CustomerReport/GetCustomerReportDetails")
    Observable<Response<CustomerReportDetails>> getCustomerReportDetails(@Query("customerReportID") int customerReportID);

    @POST("api/CustomerReport/UpdateCustomerReport")
    Observable<Response<Object>> updateCustomerReport(@Body RequestBody body);

    /**
     * Contact defaults and the valid-report count for a company picked on a new report.
     */
    @GET("api/CustomerReport/GetDalvedorUserReportInfo")
    Observable<Response<DalvedorUserReportInfo>> getDalvedorUserReportInfo(@Query("pkCompany") String pkCompany);

    /**
     * The edit screen sends only customerReportID and status: 2 to pass, -2 to refuse.
     */
    @POST("api/CustomerReport/ReviewCustomerReport")
    Observable<Response<Object>> reviewCustomerReport(@Body RequestBody body);
}
