/*
 * Data calls for the create and edit screen. Each takes its request fields as a map and returns an
 * Observable of the payload, released through Releasable.
 */
package com.dalvedor.android.biz.today.trainingtask.create.model;

import com.dalvedor.android.base.mvp.Releasable;

import java.util.Map;

import io.reactivex.Observable;

public interface ICreateTrainingTaskModel extends Releasable {
    /** Creates the task, or saves it when it has a TrainingTaskID. */
    Observable<Object> trainingTaskHandle(Map<String, ? extends Object> params);

    Observable<Object> trainingObjectsHandle(Map<String, ? extends Object> params);

    Observable<Object> trainingRecordingsHandle(Map<String, ? extends Object> params);

    Observable<Integer> addTrainingAudio(Map<String, ? extends Object> params);
}
