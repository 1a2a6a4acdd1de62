/*
 * Supplies one page of training tasks as an Observable, built from the given query parameters.
 */
package com.dalvedor.android.biz.today.trainingtask.list.model;

import com.dalvedor.android.base.mvp.Releasable;

import java.util.Map;

import io.reactivex.Observable;

public interface ITrainingTaskModel extends Releasable {
    Observable<TrainingTask> getTrainingTaskList(Map<String, ?> params);
}
