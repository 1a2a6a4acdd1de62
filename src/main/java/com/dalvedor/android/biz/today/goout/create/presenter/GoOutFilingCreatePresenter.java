/*
 * Binds the create presenter to its model and view types; submission is driven through the event
 * listener, not this interface.
 */
package com.dalvedor.android.biz.today.goout.create.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.goout.create.model.GoOutFilingCreateModel;
import com.dalvedor.android.biz.today.goout.create.view.GoOutFilingCreateView;

public interface GoOutFilingCreatePresenter extends IDalvedorMvpPresenter<GoOutFilingCreateModel, GoOutFilingCreateView> {

}
