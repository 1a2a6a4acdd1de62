package com.dalvedor.android.biz.today.trainingtask.details.thiz.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

/** What the training task details screen asks of its presenter. */
public interface TrainingTaskDetailsPresenter extends MvpEventListener {
    void fetchTrainingTaskDetails(int trainingTaskID);

    void fetchDalvedorProducts();

    void taskRejectEvent(Map<String, Object> params);

    void addAssociationEvent(Map<String, Object> params);
}
