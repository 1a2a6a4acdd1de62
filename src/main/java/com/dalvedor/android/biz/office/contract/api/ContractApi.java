/*
 * Retrofit endpoints for the contract screens, each returning an RxJava Observable of the server's
 * Response wrapper. Reads use GET with query parameters, either single ids or a map of list
 * filters. Writes use POST and send either an okhttp request body or only query parameters.
 * Electronic contracts are keyed by eContractRecordID and paper contracts by contractID.
 */
package com.dalvedor.android.biz.office.contract.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.contract.electronic.edit.model.ElectronicContractEdit;
import com.dalvedor.android.biz.office.contract.electronic.followup.ElectronicContractFollowUp;
import com.dalvedor.android.biz.office.contract.electronic.list.model.ElectronicContract;
import com.dalvedor.android.biz.office.contract.electronic.order.ElectronicContractOrder;
import com.dalvedor.android.biz.office.contract.order.model.ContractOrder;
import com.dalvedor.android.biz.office.contract.paper.edit.model.PaperContractEdit;
import com.dalvedor.android.biz.office.contract.paper.list.model.PaperContract;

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
 * 合同相关接口 (the Retrofit interface behind ContractApiService): paper contracts, electronic contracts.
 */
public interface ContractApi {
    @GET("api/Contract/GetContractOrder")
    Observable<Response<ContractOrder>> getContractOrder(@Query("pkCompany") String pkCompany, @Query("dalvedorCompanyID") int dalvedorCompanyID);

    /**
     * Writes that take a body receive a prebuilt RequestBody, whose content and encoding the
     * caller sets.
     */
    @POST("api/Contract/AddContract")
    Observable<Response<Object>> addContract(@Body RequestBody body);

    @GET("api/Contract/GetEContracts")
    Observable<Response<ElectronicContract>> getEContracts(@QueryMap Map<String, Object> params);

    @GET("api/Contract/GetEContractSubject")
    Observable<Response<ElectronicContractEdit>> getEContractSubject(@Query("eContractRecordID") int eContractRecordID);

    @GET("api/Contract/GetElectronicContractOrder")
    Observable<Response<ElectronicContractOrder>> getElectronicContractOrder(@Query("eContractRecordID") int eContractRecordID);

    @POST("api/Contract/SaveElectronicContractDetail")
    Observable<Response<Object>> saveElectronicContractDetail(@Body RequestBody body);

    @POST("api/Contract/LaunchElectronicContractSign")
    Observable<Response<Object>> launchElectronicContractSign(@Body RequestBody body);

    /**
     * This POST has no body: the record id and the target status travel as query parameters, as in
     * the invalidation and auto-sign calls below.
     */
    @POST("api/Contract/ResignElectronicContract")
    Observable<Response<Object>> resignElectronicContract(@Query("eContractRecordID") int eContractRecordID, @Query("status") int status);

    @POST("api/Contract/InvalidElectronicContract")
    Observable<Response<Object>> invalidElectronicContract(@Query("eContractRecordID") int eContractRecordID, @Query("status") int status);

    @GET("api/Contract/GetElectronicContractTrack")
    Observable<Response<List<ElectronicContractFollowUp>>> getElectronicContractTrack(@Query("eContractRecordID") int eContractRecordID);

    @POST("api/Contract/DalvedorAutoSign")
    Observable<Response<Object>> dalvedorAutoSign(@Query("eContractRecordID") int eContractRecordID);

    @GET("api/Contract/GetPaperContractList")
    Observable<Response<PaperContract>> getPaperContractList(@QueryMap Map<String, Object> params);

    @GET("api/Contract/GetPaperContractDetails")
    Observable<Response<PaperContractEdit>> getPaperContractDetails(@Query("contractID") int contractID);

    /**
     * Besides the contract id, this takes the creator's id and a status, all sent as query
     * parameters.
     */
    @POST("api/Contract/InvalidOrCheckContract")
    Observable<Response<Object>> invalidOrCheckContract(@Query("contractID") int contractID, @Query("contractCreator") int contractCreator, @Query("status") int status);

    @POST("api/Contract/UpdateContractDetail")
    Observable<Response<Object>> updateContractDetail(@Body RequestBody body);
}
