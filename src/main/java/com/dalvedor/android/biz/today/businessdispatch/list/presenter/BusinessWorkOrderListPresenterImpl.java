/*
 * Connects the list view to its requests. On attach it hands the view a callback, and each call of
 * that callback sends a page request for one tab and, for the first page only, a count request for
 * the tab totals. Each page reply is checked against the request number the view held when the
 * request was sent, and a reply whose number no longer matches is dropped. Every subscription is
 * registered with the presenter for disposal.
 */
package com.dalvedor.android.biz.today.businessdispatch.list.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrderListModel;
import com.dalvedor.android.biz.today.businessdispatch.list.model.OrderCount;
import com.dalvedor.android.biz.today.businessdispatch.list.view.BusinessWorkOrderListView;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a page of the selected tab's work orders; with the first page it refreshes the tabs'
 * counts.
 */
public final class BusinessWorkOrderListPresenterImpl extends DalvedorMvpPresenter<BusinessWorkOrderListModel, BusinessWorkOrderListView>
        implements BusinessWorkOrderListPresenter {
    /**
     * Set in onAttach; refresh and the fetch method both assume onAttach has already run.
     */
    private BusinessWorkOrderListView view;

    @Override
    protected void onAttach() {
        view = getView(BusinessWorkOrderListView.class);
        // The view calls back into fetchWorkOrderList through this reference whenever it needs a
        // page.
        view.setModel(this::fetchWorkOrderList);
    }

    @Override
    public void refresh() {
        view.refresh();
    }

    private void fetchWorkOrderList(int status, int userId, int pageIndex, int pageSize) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", status);
        params.put("dalvedorUserID", userId);
        params.put("page", pageIndex);
        params.put("pageSize", pageSize);
        // Captured before the request goes out; if the view's number has changed by the time a
        // reply arrives, for example after the user switched tab and a newer request was sent,
        // that reply is ignored.
        final int seq = view.getRequestSeq();
        addDisposable(getModel().getBusinessWorkOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<BusinessWorkOrder>() {
                    @Override
                    public void onSuccess(BusinessWorkOrder data) {
                        if (seq != view.getRequestSeq()) return;
                        view.handleWorkOrderData(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (seq != view.getRequestSeq()) return;
                        view.onFailure(e);
                    }
                }));
        // Counts are fetched only with page 1; later pages leave the totals already shown. The
        // count reply is not checked against the request number.
        if (pageIndex == 1) {
            addDisposable(getModel().getOrderCount(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new RespHandler<OrderCount>() {
                        @Override
                        public void onSuccess(OrderCount data) {
                            view.handleWorkOrderStatusCount(data);
                        }
                    }));
        }
    }
}
