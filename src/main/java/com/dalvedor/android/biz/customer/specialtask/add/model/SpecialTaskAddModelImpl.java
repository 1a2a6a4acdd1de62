/*
 * Implements the add-special-task model by passing each call straight to SpecialTaskApiService and
 * returning its Observable unchanged; no state is kept here.
 */
package com.dalvedor.android.biz.customer.specialtask.add.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.specialtask.api.SpecialTaskApiService;

import io.reactivex.Observable;

/**
 * des: 添加特殊任务modelImpl
 */
public final class SpecialTaskAddModelImpl
    extends DalvedorMvpModel
    implements SpecialTaskAddModel {


  @Override
  public Observable<SpecialTaskDefaultInfo> getDefaultSpecialTaskInfo(String pkCompany) {

    // The service is fetched through getInstance with the application context on every call rather
    // than held in a field.
    return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
        .getDefaultSpecialTaskInfo(pkCompany);
  }

  @Override
  public Observable<Object> addSpecialTask(SpecialTaskEdit params) {

    return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
        .addSpecialTask(params);
  }
}
