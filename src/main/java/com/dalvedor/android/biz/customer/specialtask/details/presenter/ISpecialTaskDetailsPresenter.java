/*
 * Contract for the special task details presenter, typed to its model and view; init receives the
 * ID of the task to show.
 */
package com.dalvedor.android.biz.customer.specialtask.details.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.customer.specialtask.details.model.SpecialTaskDetailsModel;
import com.dalvedor.android.biz.customer.specialtask.details.view.ISpecialTaskDetailsView;

public interface ISpecialTaskDetailsPresenter extends DalvedorMvpPresenter2<SpecialTaskDetailsModel, ISpecialTaskDetailsView> {
  void init(int specialTaskID);
}
