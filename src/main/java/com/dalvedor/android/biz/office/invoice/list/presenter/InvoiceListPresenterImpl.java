/*
 * On attach, binds the list view, gives it a listener that routes record requests to
 * loadInvoiceList, registers on the event bus and loads the filter options. On detach, it
 * unregisters from the bus. Requests run on the io scheduler and deliver on the main thread. A
 * sequence counter, raised whenever a request asks for page 1, silently drops responses that
 * belong to an earlier refresh. An InvoiceApplySuccessEvent makes the view refresh.
 */
package com.dalvedor.android.biz.office.invoice.list.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.invoice.event.InvoiceApplySuccessEvent;
import com.dalvedor.android.biz.office.invoice.list.filter.InvoiceFilter;
import com.dalvedor.android.biz.office.invoice.list.model.IInvoiceListModel;
import com.dalvedor.android.biz.office.invoice.list.model.InvoiceList;
import com.dalvedor.android.biz.office.invoice.list.view.IInvoiceListView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.dalvedor.android.base.http.exception.RespException;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 开票记录 presenter
 */
public final class InvoiceListPresenterImpl extends DalvedorMvpPresenter<IInvoiceListModel, IInvoiceListView> implements InvoiceListPresenter {

    /**
     * Set in onAttach. Every callback below dereferences it, so none may run before attach.
     */
    private IInvoiceListView mView;
    // Incremented on every page-1 request (a refresh); responses of earlier requests are ignored.
    private int requestSeq;

    @Override
    protected void onAttach() {
        mView = (IInvoiceListView) getView(IInvoiceListView.class);
        mView.setModel(new InvoiceListEventListener() {
            @Override
            public void getInvoiceListEvent(Map<String, ? extends Object> params) {
                Intrinsics.checkNotNullParameter(params, "params");
                loadInvoiceList(params);
            }
        });
        // Paired with unregister in onDetach. Without it, onEvent never receives apply-success
        // events.
        EventBusUtils.register(this);
        // Shows loading, then hides it on both success and failure, so the spinner cannot stay up
        // after an error.
        getExpressFilterData();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }

    private void getExpressFilterData() {
        addDisposable(getModel().getInvoiceFilterData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<InvoiceFilter>() {
                    @Override
                    public void onStart() {
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(InvoiceFilter data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        mView.hideLoading();
                        mView.setFilterData(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        mView.hideLoading();
                        mView.onFilterFailure(e);
                    }
                }));
    }

    private void loadInvoiceList(Map<String, ? extends Object> params) {
        // Only an Integer equal to 1 counts as a refresh. A Long 1L or the String "1" would not
        // bump the counter. Example: refresh A sets requestSeq to 1, then refresh B sets it to 2.
        // A page-2 request after B captures 2 and is still accepted.
        if (Integer.valueOf(1).equals(params.get("page"))) requestSeq++;
        // Captured in a final local so each handler can later compare it with the current counter.
        final int seq = requestSeq;
        addDisposable(getModel().getInvoiceList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<InvoiceList>() {
                    @Override
                    public void onSuccess(InvoiceList data) {
                        // Continuing the example, A's late response carries seq 1, and 1 is not 2,
                        // so it never reaches the view.
                        if (seq != requestSeq) return;
                        Intrinsics.checkNotNullParameter(data, "data");
                        mView.setData(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        // Stale failures are dropped the same way, so an old error cannot
                        // overwrite newer results.
                        if (seq != requestSeq) return;
                        mView.onFailure(e);
                    }
                }));
    }

    /**
     * MAIN thread mode makes refresh run on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(InvoiceApplySuccessEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        mView.refresh();
    }
}
