/*
 * Presenter contract for the add-special-task screen, adding an init call that takes the company
 * key used to load default task info.
 */
package com.dalvedor.android.biz.customer.specialtask.add.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskAddModel;
import com.dalvedor.android.biz.customer.specialtask.add.view.ISpecialTaskAddView;

public interface ISpecialTaskAddPresenter extends IDalvedorMvpPresenter<SpecialTaskAddModel, ISpecialTaskAddView> {
  void init(String pkCompany);
}
