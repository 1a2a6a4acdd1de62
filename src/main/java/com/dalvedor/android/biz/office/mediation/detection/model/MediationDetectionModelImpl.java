/*
 * Issues the network calls for mediation detection. Each method gets the API service for the
 * statistics base URL from the application context. It returns the service's Observable without
 * subscribing, so the caller chooses the schedulers and handles the result.
 */
package com.dalvedor.android.biz.office.mediation.detection.model;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.mediation.service.MediationDetectionApiService;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class MediationDetectionModelImpl extends DalvedorMvpModel implements IMediationDetectionModel {

    /**
     * Every argument passes unchanged to the service call. Unlike deleteMediation, no parameter
     * map is built here.
     */
    @NotNull
    @Override
    public Observable<MediationDetection> getDetectionData(
            int dalvedorUserId,
            @NotNull String cmdText,
            int pageSize,
            int pageIndex
    ) {
        return MediationDetectionApiService.Companion.getInstance(
                BizApplication.Companion.getContext(),
                DalvedorClient.BASE_API_STA_SERVICE_URL
        ).getDetectionData(
                dalvedorUserId,
                cmdText,
                pageSize,
                pageIndex
        );
    }

    @NotNull
    @Override
    public Observable<Object> deleteMediation(
            int dalvedorUserId,
            @NotNull String pkTeleCommand
    ) {
        // The delete call sends its data as a map keyed by the server's field names rather than as
        // separate arguments. The user id is stored as a boxed Integer.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("DalvedorUserID", dalvedorUserId);
        paramsMap.put("PKTeleCommand", pkTeleCommand);
        paramsMap.put("PKUser", "");
        // A new service lookup is done on each call, the same way as in getDetectionData.
        return MediationDetectionApiService.Companion.getInstance(
                BizApplication.Companion.getContext(),
                DalvedorClient.BASE_API_STA_SERVICE_URL
        ).deleteMediation(paramsMap);

    }
}
