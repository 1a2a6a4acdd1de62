/*
 * Implements the details model by calling the shared SpecialTaskApiService, which it obtains with
 * the application context. Loaded details pass through withProgress, so callers receive a task
 * whose progress is already calculated. Edits go to the service unchanged.
 */
package com.dalvedor.android.biz.customer.specialtask.details.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;
import com.dalvedor.android.biz.customer.specialtask.api.SpecialTaskApiService;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

public final class SpecialTaskDetailsModelImpl extends DalvedorMvpModel implements SpecialTaskDetailsModel {
  @Override
  public Observable<SpecialTaskEdit> getSpecialTaskDetails(int specialTaskID) {
    // Each response is changed in place and passed on, so the emitted object is the same instance
    // the service returned.
    Observable<SpecialTaskEdit> observable = SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
      .getSpecialTaskDetails(specialTaskID).map(SpecialTaskDetailsModelImpl::withProgress);
    Intrinsics.checkNotNullExpressionValue(observable, "SpecialTaskApiService.ge…     it\n                }");
    return observable;
  }

  /**
   * Calls calculateProgress on the object and returns that same object, which lets it serve as a
   * map step.
   */
  private static final SpecialTaskEdit withProgress(SpecialTaskEdit it) {
    Intrinsics.checkNotNullParameter(it, "it");
    it.calculateProgress();
    return it;
  }

  @Override
  public Observable<Object> editSpecialTask(SpecialTaskEdit params) {
    Intrinsics.checkNotNullParameter(params, "params");
    Observable<Object> observable = SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
      .editSpecialTask(params);
    return observable;
  }
}
