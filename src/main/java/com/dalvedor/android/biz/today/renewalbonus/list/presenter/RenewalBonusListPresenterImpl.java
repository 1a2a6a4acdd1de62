/*
 * Wires the list view to its model: the view's page requests go through getRenewalBonusList.
 * Network calls run on the io scheduler and deliver results on the main thread. Filter data loads
 * once per attach behind a loading indicator; page loads show none. The presenter stays registered
 * on EventBus from onAttach to onDetach, so UpdateRenewalBonusListEvent refreshes the view only
 * while it is attached.
 */
package com.dalvedor.android.biz.today.renewalbonus.list.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;
import com.dalvedor.android.biz.today.renewalbonus.list.event.UpdateRenewalBonusListEvent;
import com.dalvedor.android.biz.today.renewalbonus.list.module.RenewalBonus;
import com.dalvedor.android.biz.today.renewalbonus.list.module.RenewalBonusListModel;
import com.dalvedor.android.biz.today.renewalbonus.list.view.RenewalBonusListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The renewal-bonus list: loads the staff filter first (the view then asks for page 1), then each
 * page the view asks for; a KP visit added elsewhere reloads the list.
 */
public final class RenewalBonusListPresenterImpl extends DalvedorMvpPresenter<RenewalBonusListModel, RenewalBonusListView> {
    private RenewalBonusListView mView;

    @Override
    protected void onAttach() {
        mView = getView(RenewalBonusListView.class);
        // The listener forwards straight to getRenewalBonusList, so each page the view asks for is
        // a separate request held by addDisposable.
        mView.setModel(new RenewalBonusListEventListener() {
            @Override
            public void getRenewalBonusListEvent(Map<String, ? extends Object> params) {
                getRenewalBonusList(params);
            }
        });
        getFilterData();
        EventBusUtils.register(this);
    }

    private void getFilterData() {
        addDisposable(getModel().getRenewalBonusFilterData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<ExpressFilter>() {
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
                // The loading indicator is hidden on failure too, before the view reports the
                // error.
                mView.hideLoading();
                mView.onFilterFailure(e);
            }
        }));
    }

    private void getRenewalBonusList(Map<String, ? extends Object> params) {
        // The view's sequence number is captured when the request starts, and the reply is dropped
        // if that number has changed since. For example, a page requested at seq 3 whose reply
        // arrives once getRequestSeq returns 4 updates nothing, so an older filter's page cannot
        // overwrite the newer one.
        final int seq = mView.getRequestSeq();
        addDisposable(getModel().getRenewalBonusList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<RenewalBonus>() {
            @Override
            public void onSuccess(RenewalBonus data) {
                if (seq != mView.getRequestSeq()) return;
                mView.setData(data);
            }

            @Override
            public void onFailure(RespException e) {
                if (seq != mView.getRequestSeq()) return;
                mView.onFailure(e);
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRenewalBonusListEvent event) {
        mView.refresh();
    }

    @Override
    protected void onDetach() {
        EventBusUtils.unregister(this);
    }
}
