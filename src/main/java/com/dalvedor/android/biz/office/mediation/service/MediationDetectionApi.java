package com.dalvedor.android.biz.office.mediation.service;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.mediation.detection.model.MediationDetection;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Agent (中介) detection on the statistics service (BASE_API_STA_SERVICE_URL): queries, their results, the agent-phone library. */
public interface MediationDetectionApi {

    /** cmdText "QueryAgentPhone" or "QueryCaughtUrl". */
    @GET("api/TeleCommand/GetTeleCommandList")
    Observable<Response<MediationDetection>> getDetectionData(@Query("DalvedorUserID") int dalvedorUserId, @Query("CmdText") String cmdText,
                                                              @Query("PageSize") int pageSize, @Query("PageIndex") int pageIndex);

    /** DalvedorUserID, PKTeleCommand, PKUser: takes the phone out of the agent-phone library. */
    @POST("api/TeleCommand/DeleteAgentPhone")
    Observable<Response<Object>> deleteMediation(@Body RequestBody body);

    /** DalvedorUserID, PKCity, CmdText, CmdParameter. */
    @POST("api/TeleCommand/AddTeleCommand")
    Observable<Response<Object>> addMediation(@Body RequestBody body);
}
