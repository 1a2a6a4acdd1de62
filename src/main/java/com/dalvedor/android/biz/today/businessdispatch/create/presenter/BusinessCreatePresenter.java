/*
 * Binds the business-create presenter to BusinessCreateModel and BusinessCreateView through the
 * project's MVP presenter base.
 */
package com.dalvedor.android.biz.today.businessdispatch.create.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessCreateModel;
import com.dalvedor.android.biz.today.businessdispatch.create.view.BusinessCreateView;

public interface BusinessCreatePresenter extends DalvedorMvpPresenter2<BusinessCreateModel, BusinessCreateView> {
}
