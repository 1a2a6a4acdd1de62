/*
 * Implements the edit-screen model by passing both calls straight to the KATaskApiService instance
 * obtained with the application context. It adds no caching, mapping or thread switching, so the
 * returned Observables are exactly those of the service.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.BaseMvpModel;
import com.dalvedor.android.biz.customer.customertask.ka.api.KATaskApiService;

import io.reactivex.Observable;

public final class KATaskEditModelImpl
  extends BaseMvpModel
  implements IKATaskEditModel
{
  @Override
  public Observable<KATaskEdit> getKATaskDetails(int kaTaskID)
  {
    return KATaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).getKATaskDetails(kaTaskID);
  }
  
  @Override
  public Observable<Object> updateKATask(KATaskEdit.Task params)
  {
    return KATaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).updateKATask(params);
  }
}
