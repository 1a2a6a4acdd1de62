/*
 * Presenter for the paged customer report list. When attached, it gives the view a listener
 * through which the view asks for pages, subscribes to the event bus, and asks the view to
 * refresh. Each page request runs through the model on the io scheduler, and the result is
 * delivered to the view on the main thread. A sequence counter drops answers to requests that a
 * newer refresh has replaced. Each UpdateCustomerReport event triggers another refresh, until
 * onDetach unregisters from the bus.
 */
package com.dalvedor.android.biz.customer.report.list.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.report.event.UpdateCustomerReport;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport;
import com.dalvedor.android.biz.customer.report.list.model.ICustomerReportListModel;
import com.dalvedor.android.biz.customer.report.list.view.ICustomerReportListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CustomerReportListPresenterImpl
extends DalvedorMvpPresenter<ICustomerReportListModel, ICustomerReportListView>
implements ICustomerReportListPresenter {
    /**
     * This is the same view object the base class returns, cast to the list view interface once
     * when attached.
     */
    private ICustomerReportListView mView;
    // Incremented on every refresh (a first-page request); responses of earlier requests are ignored.
    private int requestSeq;

    @Override
    protected void onAttach() {
        MvpView mvpView = this.getView(ICustomerReportListView.class);
        this.mView = (ICustomerReportListView)mvpView;
        // The view asks for list data through this listener
        this.mView.setModel(new ICustomerReportListEventListener(){

            @Override
            public void getCustomerReportListEvent(Map<String, ? extends Object> params) {
                CustomerReportListPresenterImpl.this.getCustomerReportList(params);
            }
        });
        // Registration pairs with the unregister call in onDetach, so events stop reaching a
        // detached presenter.
        EventBusUtils.register(this);
        this.mView.refresh();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }

    private final void getCustomerReportList(Map<String, ? extends Object> params) {
        // Only an Integer equal to 1 matches, so a Long or the String "1" starts no new
        // generation. For example, a refresh raises requestSeq from 1 to 2 and a following page-2
        // request keeps 2. A second refresh raises it to 3, and the pending answers tagged 2 are
        // then dropped.
        if (Integer.valueOf(1).equals(params.get("CurrentPage"))) requestSeq++;
        final int seq = requestSeq;
        this.addDisposable((Disposable)((ICustomerReportListModel)this.getModel()).getCustomerReportList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer)new RespHandler<CustomerReport>(){

            @Override
            public void onSuccess(CustomerReport customerReport) {
                // The check runs on the main thread because of observeOn, so a refresh made in the
                // meantime has already changed requestSeq.
                if (seq != requestSeq) return;
                CustomerReportListPresenterImpl.this.mView.setData(customerReport);
            }

            @Override
            public void onFailure(RespException apiException) {
                if (seq != requestSeq) return;
                CustomerReportListPresenterImpl.this.mView.onFailure(apiException);
            }
        }));
    }

    /**
     * MAIN thread mode makes sure refresh touches the view on the UI thread, even when the event
     * is posted from a background thread.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public final void onEvent(UpdateCustomerReport updateCustomerReport) {
        this.mView.refresh();
    }
}
