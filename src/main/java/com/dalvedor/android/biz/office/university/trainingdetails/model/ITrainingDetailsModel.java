/*
 * Declares the model call that returns a course training's customer list as an RxJava stream.
 */
package com.dalvedor.android.biz.office.university.trainingdetails.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

import java.util.List;

public interface ITrainingDetailsModel extends IDalvedorMvpModel {
    Observable<List<TrainingCustomers>> getTrainingCustomersData(int courseTrainingID);
}
