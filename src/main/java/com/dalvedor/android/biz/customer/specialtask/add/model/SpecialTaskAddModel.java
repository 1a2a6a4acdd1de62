package com.dalvedor.android.biz.customer.specialtask.add.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

/**
 * des: 添加特殊任务model
 */
public interface SpecialTaskAddModel extends IDalvedorMvpModel {

  /**
   * 获取默认的特殊任务信息
   *
   * @param pkCompany 公司pkCompany
   * @return SpecialTaskDefaultInfo
   */
  Observable<SpecialTaskDefaultInfo> getDefaultSpecialTaskInfo(String pkCompany);

  /**
   * 添加特殊任务
   *
   * @param params SpecialTaskEdit
   * @return Object
   */
  Observable<Object> addSpecialTask(SpecialTaskEdit params);
}
