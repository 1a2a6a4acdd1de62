/*
 * Drives the express list screen. On attach it gives the view a listener whose callbacks start
 * list and details requests, registers on the event bus, and loads the filter options. Each
 * request subscribes on the io scheduler, delivers on the main thread, and hands its Disposable to
 * addDisposable. List responses are tagged with requestSeq so that a refresh discards answers to
 * older requests, and an ExpressEditEvent makes the view refresh.
 */
package com.dalvedor.android.biz.office.express.list.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails;
import com.dalvedor.android.biz.office.express.event.ExpressEditEvent;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;
import com.dalvedor.android.biz.office.express.list.model.ExpressList;
import com.dalvedor.android.biz.office.express.list.model.IExpressListModel;
import com.dalvedor.android.biz.office.express.list.view.IExpressListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ExpressListPresenterImpl extends DalvedorMvpPresenter<IExpressListModel, IExpressListView> implements IExpressListPresenter {
    /**
     * Set from getView in onAttach; every callback uses it without a null check, so they assume
     * onAttach has run.
     */
    private IExpressListView mView;
    // Incremented on every page-1 request (a refresh); responses of earlier requests are ignored.
    private int requestSeq;

    @Override
    protected void onAttach() {
        MvpView mvpView = getView(IExpressListView.class);
        this.mView = (IExpressListView) mvpView;
        IExpressListView expressListView = this.mView;
        // The listener forwards view requests to the private methods. The details call is
        // qualified with the outer instance because the listener has its own getExpressDetails,
        // which would otherwise call itself.
        expressListView.setModel(new IExpressListEventListener() {
            @Override
            public void getExpressListEvent(Map<String, ? extends Object> params) {
                getExpressList(params);
            }

            @Override
            public void getExpressDetails(int expressGoodsID) {
                ExpressListPresenterImpl.this.getExpressDetails(expressGoodsID);
            }
        });
        EventBusUtils.register(this);
        // Filter options are requested on each attach, with the loading indicator shown while
        // pending.
        getExpressFilterData();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Runs after the base detach, so no further ExpressEditEvent reaches this presenter once
        // it is unregistered.
        EventBusUtils.unregister(this);
    }

    private final void getExpressFilterData() {
        Disposable disposable = getModel().getExpressFilterData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<ExpressFilter>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(ExpressFilter data) {
                mView.hideLoading();
                mView.setFilterData(data);
            }

            @Override
            public void onFailure(RespException e) {
                mView.hideLoading();
                mView.onFilterFailure(e);
            }
        });
        addDisposable(disposable);
    }

    private final void getExpressList(Map<String, ? extends Object> params) {
        // Only a page-1 request bumps the counter. Example: refresh asks for page 1 (seq 1), the
        // user loads page 2 (still seq 1), a second refresh asks for page 1 (seq 2), so the late
        // page-2 reply carries seq 1 and is dropped. The page value must be the Integer 1; a Long
        // or the String "1" is not counted as a refresh.
        if (Integer.valueOf(1).equals(params.get("page"))) requestSeq++;
        // Captured so both callbacks compare against the counter's value when this request
        // started.
        final int seq = requestSeq;
        Disposable disposable = getModel().getExpressList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<ExpressList>() {
            @Override
            public void onSuccess(ExpressList data) {
                if (seq != requestSeq) return;
                mView.setData(data);
            }

            @Override
            public void onFailure(RespException e) {
                if (seq != requestSeq) return;
                mView.onFailure(e);
            }
        });
        addDisposable(disposable);
    }

    private final void getExpressDetails(int expressGoodsID) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Insertion order is kept by LinkedHashMap; source is fixed at 0 for every details request
        // from this screen.
        params.put("expressGoodsID", Integer.valueOf(expressGoodsID));
        params.put("source", Integer.valueOf(0));
        Disposable disposable = getModel().getExpressDetails(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<ExpressDetails>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(ExpressDetails data) {
                mView.hideLoading();
                mView.setExpressEditData(data);
            }

            // Unlike the filter and list handlers, this one overrides the ApiException failure
            // callback and only shows the message as a toast.
            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        });
        addDisposable(disposable);
    }

    /**
     * Delivered on the main thread because it touches the view; any edit event reloads the whole
     * list rather than updating the edited item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ExpressEditEvent event) {
        IExpressListView expressListView = this.mView;
        expressListView.refresh();
    }
}
