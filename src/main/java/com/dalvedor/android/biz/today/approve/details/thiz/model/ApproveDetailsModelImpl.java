/*
 * Implements the details model by passing each call straight to ApproveApiService. It offers one
 * fetch of an approval's details and three decisions, accept, reject and revoke, each taking a
 * parameter map.
 */
package com.dalvedor.android.biz.today.approve.details.thiz.model;

import android.content.Context;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.approve.api.ApproveApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** The details model on ApproveApiService. */
public class ApproveDetailsModelImpl extends DalvedorMvpModel implements IApproveDetailsModel {
    private final ApproveApiService service;

    public ApproveDetailsModelImpl(Context context) {
        // From Java, the Kotlin companion is reached through Companion.
        service = ApproveApiService.Companion.getInstance(context);
    }

    @Override
    public Observable<ApproveDetails> getApprovalDetails(int approveRecordID) {
        return service.getApproveDetails(approveRecordID);
    }

    @Override
    public Observable<Object> acceptApprove(Map<String, ? extends Object> params) {
        // The caller's map is copied into a new HashMap, so the service gets its own map rather
        // than the one passed in; reject and revoke do the same.
        return service.acceptApprove(new HashMap<>(params));
    }

    @Override
    public Observable<Object> rejectApprove(Map<String, ? extends Object> params) {
        return service.rejectApprove(new HashMap<>(params));
    }

    @Override
    public Observable<Object> revokeApprove(Map<String, ? extends Object> params) {
        return service.revokeApprove(new HashMap<>(params));
    }
}
