/*
 * Contract for a model that loads a special task's editable details by ID and submits an edited
 * task, both as RxJava Observables.
 */
package com.dalvedor.android.biz.customer.specialtask.details.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;

import io.reactivex.Observable;

public interface SpecialTaskDetailsModel extends DalvedorMvpModel2 {
  Observable<SpecialTaskEdit> getSpecialTaskDetails(int specialTaskID);

  Observable<Object> editSpecialTask(SpecialTaskEdit params);
}
