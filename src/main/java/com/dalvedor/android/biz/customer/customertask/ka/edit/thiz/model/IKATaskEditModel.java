/*
 * Contract for loading one KA task's details by ID and submitting an edited task, each returned as
 * an RxJava Observable.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model;

import com.dalvedor.android.biz.common.mvp.IBaseMvpModel;

import io.reactivex.Observable;

public abstract interface IKATaskEditModel
  extends IBaseMvpModel
{
  public abstract Observable<KATaskEdit> getKATaskDetails(int kaTaskID);
  
  public abstract Observable<Object> updateKATask(KATaskEdit.Task params);
}
