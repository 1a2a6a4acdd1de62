/*
 * Loads the visit details through the model on an io thread and hands the result or the error to
 * the view on the main thread. Reloads come from three sources: the listener handed to the view,
 * CompanyListRefreshEvent and ApproveEvent. Each reload reuses the key stored by init.
 * LoadingEvent only shows the loading state. EventBus registration happens in onAttach and is
 * undone in onDetach.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.api.event.CompanyListRefreshEvent;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.model.StoreVisitRecordDetailsModel;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.view.StoreVisitRecordDetailsView;
import com.dalvedor.android.biz.event.LoadingEvent;
import com.dalvedor.android.biz.today.api.event.ApproveEvent;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class StoreVisitRecordDetailsPresenterImpl extends DalvedorMvpPresenter<StoreVisitRecordDetailsModel, StoreVisitRecordDetailsView> implements StoreVisitRecordDetailsPresenter {

    /**
     * Set in onAttach; the response callbacks and the event handlers read it, so they rely on
     * onAttach having run first.
     */
    private StoreVisitRecordDetailsView view;
    /**
     * Starts empty and is replaced by init; every later reload sends this same key.
     */
    private String pkRealCompanyStoreVisit = "";

    @Override
    protected void onAttach() {
        MvpView mvpView = getView(StoreVisitRecordDetailsView.class);
        this.view = (StoreVisitRecordDetailsView) mvpView;
        // The view receives an anonymous listener passed as Model2, which the listener interface
        // extends. This lets the view request a reload without holding a reference to the
        // presenter.
        view.setModel((Model2) new StoreVisitDetailsEventListener() {
            @Override
            public void refreshStoreVisitDetails() {
                getStoreVisitDetails();
            }
        });
        // Paired with the unregister call in onDetach, so events stop reaching this presenter once
        // it is detached.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }

    @Override
    public void init(String pkRealCompanyStoreVisit) {
        this.pkRealCompanyStoreVisit = pkRealCompanyStoreVisit;
        // The key is stored before fetching, so reloads triggered later use the same visit.
        getStoreVisitDetails();
    }

    private final void getStoreVisitDetails() {
        // addDisposable keeps the subscription. subscribeOn moves the request and the model's map
        // step onto the io scheduler, and observeOn moves the callbacks to the main thread, where
        // they touch the view. Each call starts a new request.
        addDisposable(getModel().getPhysicalStoreVisitDetails(pkRealCompanyStoreVisit)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<StoreVisitDetails>() {

                    @Override
                    public void onSuccess(StoreVisitDetails data) {
                        StoreVisitRecordDetailsView view = StoreVisitRecordDetailsPresenterImpl.this.view;
                        // The key is passed along with the data, so the view knows which visit it
                        // is showing.
                        view.showStoreVisitDetails(data, pkRealCompanyStoreVisit);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        StoreVisitRecordDetailsView view = StoreVisitRecordDetailsPresenterImpl.this.view;
                        view.showError(e);
                    }
        }));
    }

    /**
     * ThreadMode.MAIN runs these handlers on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CompanyListRefreshEvent event) {
        getStoreVisitDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ApproveEvent event) {
        getStoreVisitDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(LoadingEvent event) {
        view.showLoading();
    }

}
