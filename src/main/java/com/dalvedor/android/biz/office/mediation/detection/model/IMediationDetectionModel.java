package com.dalvedor.android.biz.office.mediation.detection.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

/** The agent-detection screen's data: the queries of one kind, and deleting a phone from the agent library. */
public interface IMediationDetectionModel extends IDalvedorMvpModel {

    Observable<MediationDetection> getDetectionData(int dalvedorUserId, String cmdText, int pageSize, int pageIndex);

    Observable<Object> deleteMediation(int dalvedorUserId, String pkTeleCommand);
}
