/*
 * Presenter contract for the work-order details screen, bound to its model and view types; init
 * supplies the order id that later loads use.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetailsModel;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.view.BusinessDetailsView;

public interface BusinessDetailsPresenter extends IDalvedorMvpPresenter<BusinessDetailsModel, BusinessDetailsView> {

    /**
     * 初始化
     */
    void init(int id);
}
