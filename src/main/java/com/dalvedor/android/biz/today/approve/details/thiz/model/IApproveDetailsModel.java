package com.dalvedor.android.biz.today.approve.details.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import java.util.Map;

import io.reactivex.Observable;

/** An approval's details and the decisions on it, for the details presenter. */
public interface IApproveDetailsModel extends IDalvedorMvpModel {
    Observable<ApproveDetails> getApprovalDetails(int approveRecordID);

    Observable<Object> acceptApprove(Map<String, ? extends Object> params);

    Observable<Object> rejectApprove(Map<String, ? extends Object> params);

    Observable<Object> revokeApprove(Map<String, ? extends Object> params);
}
