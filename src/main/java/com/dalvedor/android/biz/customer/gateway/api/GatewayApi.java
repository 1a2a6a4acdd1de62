/*
 * Declares the gateway-certification endpoints as Retrofit methods. Each returns an RxJava
 * Observable wrapping the Response envelope, so nothing is sent until a caller subscribes. Methods
 * taking a RequestBody send it unchanged as the POST body, so the caller must build the JSON.
 * Methods with @Query parameters put them on the GET URL, and Retrofit leaves out a query
 * parameter whose value is null. Endpoints typed Response<Object> are used only for success or
 * failure; their payload is not typed.
 */
package com.dalvedor.android.biz.customer.gateway.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.gateway.certificationlist.certification.model.GatewayCertificationApply;
import com.dalvedor.android.biz.customer.gateway.certificationlist.share.GatewaySuspectedShare;
import com.dalvedor.android.biz.customer.gateway.companycertification.certificationapply.CompanyGatewayCertificationApply;
import com.dalvedor.android.biz.customer.gateway.companycertification.gatewaymanage.CompanyGatewayGatewayManage;
import com.dalvedor.android.biz.customer.gateway.companycertification.limits.CompanyGatewayLimits;
import com.dalvedor.android.biz.customer.gateway.companycertification.storemange.CompanyGatewayStoreManage;
import com.dalvedor.android.biz.customer.gateway.companycertification.suspectedshare.CompanyGatewaySuspectedShare;
import com.dalvedor.android.biz.customer.gateway.physicalcompany.associated.GatewayPhysicalStoreAssociated;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The back end's gateway-certification paths behind GatewayApiService: lists and writes POST a
 * JSON body, a company's data is a GET by pkCompany.
 */
public interface GatewayApi {

    /**
     * Returns one page wrapper, GatewayCertificationApply, with a total count and the rows, which
     * the applications tab uses for paging.
     */
    @POST("api/Gateway/GetGatewayCertificationApplyList")
    Observable<Response<GatewayCertificationApply>> getGatewayCertificationApplyList(@Body RequestBody body);

    /**
     * Returns the suspected-shared-account data used by the second tab of the certification
     * screen.
     */
    @POST("api/Gateway/GetGatewaySuspectedContractList")
    Observable<Response<GatewaySuspectedShare>> getGatewaySuspectedContractList(@Body RequestBody body);

    /**
     * The applications tab refuses a row through the service method of this name, with ObjectID
     * and OperationType, then reloads.
     */
    @POST("api/Gateway/RefusedCertificationApply")
    Observable<Response<Object>> refusedCertificationApply(@Body RequestBody body);

    /**
     * Takes only the company key, so the data is per company, with no department.
     */
    @GET("api/Gateway/GetCompanyCertificationApplyData")
    Observable<Response<CompanyGatewayCertificationApply>> getCompanyCertificationApplyData(@Query("pkCompany") String pkCompany);

    @GET("api/Gateway/GetCompanyVerifyGatewayData")
    Observable<Response<CompanyGatewayLimits>> getCompanyVerifyGatewayData(@Query("pkCompany") String pkCompany);

    @POST("api/Gateway/EnableGatewayLimits")
    Observable<Response<Object>> enableGatewayLimits(@Body RequestBody body);

    /**
     * Needs both a company and a department key, unlike the company-only GETs around it.
     */
    @GET("api/Gateway/GetCompanyGatewayManageData")
    Observable<Response<CompanyGatewayGatewayManage>> getCompanyGatewayManageData(@Query("pkCompany") String pkCompany, @Query("pkDepartment") String pkDepartment);

    @POST("api/Gateway/DeleteCompanyGatewayCertification")
    Observable<Response<Object>> deleteCompanyGatewayCertification(@Body RequestBody body);

    @GET("api/Gateway/GetCompanyGatewayStoreManageData")
    Observable<Response<CompanyGatewayStoreManage>> getCompanyGatewayStoreManageData(@Query("pkCompany") String pkCompany);

    @GET("api/Gateway/GetCompanyGatewaySuspectedContractData")
    Observable<Response<CompanyGatewaySuspectedShare>> getCompanyGatewaySuspectedContractData(@Query("pkCompany") String pkCompany);

    /**
     * Returns Response<Object>; callers learn only whether the change succeeded.
     */
    @POST("api/Gateway/ChangeStoreOperation")
    Observable<Response<Object>> changeStoreOperation(@Body RequestBody body);

    /**
     * Takes the same two keys as the gateway manage data and returns the associated-store wrapper.
     */
    @GET("api/Gateway/GetRealStoreData")
    Observable<Response<GatewayPhysicalStoreAssociated>> getRealStoreData(@Query("pkCompany") String pkCompany, @Query("pkDepartment") String pkDepartment);

    /**
     * Returns a bare list of the inner model rather than the wrapper that getRealStoreData
     * returns, so the result has no outer fields.
     */
    @GET("api/Gateway/GetRealStoreDataByKeyWord")
    Observable<Response<List<GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel>>> getRealStoreDataByKeyWord(@Query("keyword") String keyword);

    /**
     * A POST with a caller-built body; the response payload is untyped.
     */
    @POST("api/Gateway/ApprovalRequest")
    Observable<Response<Object>> approvalRequest(@Body RequestBody body);
}
