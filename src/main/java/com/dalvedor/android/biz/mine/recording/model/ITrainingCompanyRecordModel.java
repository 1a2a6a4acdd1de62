/*
 * Declares the model contract for fetching a training-company record as an Observable built from a
 * parameter map.
 */
package com.dalvedor.android.biz.mine.recording.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

import java.util.Map;

public interface ITrainingCompanyRecordModel extends IDalvedorMvpModel {
    Observable<TrainingCompanyRecord> getTrainingCompanyRecord(Map<String, ? extends Object> map);
}
