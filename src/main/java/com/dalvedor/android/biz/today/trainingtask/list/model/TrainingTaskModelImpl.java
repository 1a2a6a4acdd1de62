/*
 * Fetches the training task list by handing the parameters unchanged to the API service.
 */
package com.dalvedor.android.biz.today.trainingtask.list.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.trainingtask.api.TrainingTaskApiService;

import java.util.Map;

import io.reactivex.Observable;

public final class TrainingTaskModelImpl extends DalvedorMvpModel implements ITrainingTaskModel {
    @Override
    public Observable<TrainingTask> getTrainingTaskList(Map<String, ?> params) {
        // The service is obtained with the application context, so no activity context is passed
        // into it.
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).getTrainingTaskList(params);
    }
}
