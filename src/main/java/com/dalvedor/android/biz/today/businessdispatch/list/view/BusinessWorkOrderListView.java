/*
 * Declares the list page's side of the contract. It supplies its root view to the pager, loads and
 * refreshes pages, exposes the current request number, and receives the page data, the tab counts
 * or a failure.
 */
package com.dalvedor.android.biz.today.businessdispatch.list.view;

import android.view.View;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder;
import com.dalvedor.android.biz.today.businessdispatch.list.model.OrderCount;
import com.dalvedor.android.biz.today.businessdispatch.list.presenter.BusinessWorkOrderListEventListener;

/** The list page of the work-order screen. */
public interface BusinessWorkOrderListView extends IDalvedorMvpView<BusinessWorkOrderListEventListener> {
    View getView();

    void fetchData();

    void refresh();

    /**
     * The presenter reads this when it sends a page request and again when the reply arrives; if
     * the two differ, the reply is discarded.
     */
    int getRequestSeq();

    void handleWorkOrderData(BusinessWorkOrder data);

    void handleWorkOrderStatusCount(OrderCount data);

    void onFailure(RespException e);
}
