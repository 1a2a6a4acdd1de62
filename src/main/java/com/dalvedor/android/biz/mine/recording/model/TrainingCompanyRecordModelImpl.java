/*
 * Fetches the training-company record by passing the caller's parameter map to the API service
 * instance, which is obtained with the application context, and returning that service's
 * Observable.
 */
package com.dalvedor.android.biz.mine.recording.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.mine.recording.api.TrainingCompanyRecordApiService;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TrainingCompanyRecordModelImpl extends DalvedorMvpModel implements ITrainingCompanyRecordModel {
    @Override
    public Observable<TrainingCompanyRecord> getTrainingCompanyRecord(Map<String, ? extends Object> params) {
        // A null params map throws here, before any service lookup happens.
        Intrinsics.checkNotNullParameter(params, "params");
        return TrainingCompanyRecordApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getTrainingCompanyRecord(params);
    }
}
