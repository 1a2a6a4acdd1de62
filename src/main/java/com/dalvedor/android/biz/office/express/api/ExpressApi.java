/*
 * Declares the express module's HTTP endpoints for Retrofit. They cover the filter data and the
 * paged list, a request's details and logistics, the company's stored address, and the contracts
 * and VR camera orders a company can attach. The rest are write calls that save, sign, report an
 * exception or void. Each call returns an RxJava Observable of the shared Response wrapper, so
 * callers choose the threads and subscribe themselves.
 */
package com.dalvedor.android.biz.office.express.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.express.apply.contract.CompanyContract;
import com.dalvedor.android.biz.office.express.apply.thiz.model.CompanyExpressAddress;
import com.dalvedor.android.biz.office.express.apply.vr.CompanyVROrder;
import com.dalvedor.android.biz.office.express.details.logistics.ExpressLogistics;
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;
import com.dalvedor.android.biz.office.express.list.model.ExpressList;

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
 * 快递申请相关接口 (the Retrofit interface behind ExpressApiService).
 */
public interface ExpressApi {
    @GET("api/Express/GetExpressFilterData")
    Observable<Response<ExpressFilter>> getExpressFilterData();

    /**
     * The caller decides the list's paging and filter keys by building this map, and each entry is
     * sent as one query parameter.
     */
    @GET("api/Express/GetExpressList")
    Observable<Response<ExpressList>> getExpressList(@QueryMap Map<String, Object> params);

    /**
     * The form is sent as a raw RequestBody, so the caller builds and serializes it.
     */
    @POST("api/Express/EditExpress")
    Observable<Response<Object>> editExpress(@Body RequestBody body);

    @GET("api/Express/GetCompanyExpressAddress")
    Observable<Response<CompanyExpressAddress>> getCompanyExpressAddress(@Query("pkCompany") String pkCompany);

    @GET("api/Express/GetExpressDetails")
    Observable<Response<ExpressDetails>> getExpressDetails(@QueryMap Map<String, Object> params);

    @GET("api/Express/GetExpressLogistics")
    Observable<Response<ExpressLogistics>> getExpressLogistics(@Query("pkExpressRecord") String pkExpressRecord);

    @GET("api/Express/GetCompanyContractList")
    Observable<Response<List<CompanyContract>>> getCompanyContractList(@Query("pkCompany") String pkCompany, @Query("expressGoodsID") int expressGoodsID);

    @GET("api/Express/GetCompanyVRCameraOrderList")
    Observable<Response<List<CompanyVROrder>>> getCompanyVRCameraOrderList(@Query("pkCompany") String pkCompany, @Query("expressGoodsID") int expressGoodsID);

    /**
     * These POSTs carry their arguments as query parameters, not as a body. Their data type is
     * Object because the presenters here only react to success.
     */
    @POST("api/Express/SignForExpress")
    Observable<Response<Object>> signForExpress(@Query("expressOrderID") int expressOrderID);

    @POST("api/Express/SignForException")
    Observable<Response<Object>> signForException(@Query("expressOrderID") int expressOrderID, @Query("description") String description);

    /**
     * Voiding goes by the goods id, while both sign calls go by the order id.
     */
    @POST("api/Express/OrderDisabled")
    Observable<Response<Object>> orderDisabled(@Query("expressGoodsID") int expressGoodsID);
}
