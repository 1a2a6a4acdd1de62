/*
 * Data calls behind the training task details presenter: reads of the task, its videos and the
 * product list, plus the reject and link writes. Each returns an Observable of the payload and is
 * released through Releasable.
 */
package com.dalvedor.android.biz.today.trainingtask.details.thiz.model;

import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.office.api.model.DalvedorProduct;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface ITrainingTaskDetailsModel extends Releasable {
    Observable<TrainingTaskDetails> getTrainingTaskDetails(int trainingTaskID);

    Observable<List<DalvedorProduct>> getDalvedorProductList();

    Observable<Object> addAssociation(Map<String, ? extends Object> params);

    Observable<Object> taskReject(Map<String, ? extends Object> params);

    Observable<List<TrainingTaskDetails.TrainingAudio>> getTrainingAudio(int trainingTaskID);
}
