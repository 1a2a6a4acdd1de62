/*
 * The presenter contract for the business work order list. It binds the list's model and view
 * types to the shared MVP presenter base and adds only a refresh operation.
 */
package com.dalvedor.android.biz.today.businessdispatch.list.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrderListModel;
import com.dalvedor.android.biz.today.businessdispatch.list.view.BusinessWorkOrderListView;

public interface BusinessWorkOrderListPresenter extends IDalvedorMvpPresenter<BusinessWorkOrderListModel, BusinessWorkOrderListView> {
    /**
     * Takes no arguments and returns nothing, so reloaded data must reach the screen through the
     * view.
     */
    void refresh();
}
