/*
 * Passes each training-task request straight to the shared TrainingTaskApiService, obtained
 * through the application context, and returns the service's Observable unchanged. The model keeps
 * no state and does no checking of the params maps, so building valid parameters and subscribing
 * to the result are left to the caller.
 */
package com.dalvedor.android.biz.today.trainingtask.create.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.trainingtask.api.TrainingTaskApiService;

import io.reactivex.Observable;

import java.util.Map;

public final class CreateTrainingTaskModelImpl extends DalvedorMvpModel implements ICreateTrainingTaskModel {

    @Override
    public Observable<Object> trainingTaskHandle(Map<String, ? extends Object> params) {
        // The service instance is looked up on every call rather than stored in a field.
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).trainingTaskHandle(params);
    }

    @Override
    public Observable<Object> trainingObjectsHandle(Map<String, ? extends Object> params) {
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).trainingObjectsHandle(params);
    }

    @Override
    public Observable<Object> trainingRecordingsHandle(Map<String, ? extends Object> params) {
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).trainingRecordingsHandle(params);
    }

    @Override
    public Observable<Integer> addTrainingAudio(Map<String, ? extends Object> params) {
        // Unlike the other three handlers, this call is typed to emit Integer rather than Object.
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).addTrainingAudio(params);
    }
}
