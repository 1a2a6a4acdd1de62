/*
 * Loads the details of one physical company and sends them to the view. init stores the key and
 * fetches. The same fetch runs again with the stored key when the view calls its reload listener
 * or when an UpdateVisitRecordEvent arrives on the event bus. Requests run on the io scheduler,
 * and the result reaches the view on the main thread through setData or onFailure. A
 * CustomerArchivesCreateEvent passes its data to the view's updateArchives without a fetch.
 * onAttach registers with the bus and onDetach undoes it.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.api.event.CustomerArchivesCreateEvent;
import com.dalvedor.android.biz.customer.api.event.UpdateVisitRecordEvent;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyDetails;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.model.IPhysicalCompanyDetailsModel;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.view.PhysicalCompanyDetailsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PhysicalCompanyDetailsPresenterImpl
        extends DalvedorMvpPresenter<IPhysicalCompanyDetailsModel, PhysicalCompanyDetailsView>
        implements IPhysicalCompanyDetailsPresenter {

    /**
     * Key of the company. It stays "" until init runs, and every later reload reuses it.
     */
    private String pkRealCompany = "";

    public PhysicalCompanyDetailsPresenterImpl() {
    }

    private PhysicalCompanyDetailsView mView;

    @Override
    protected void onAttach() {
        MvpView iView = getView(PhysicalCompanyDetailsView.class);
        // The view registered under this type must implement PhysicalCompanyDetailsView, or this
        // cast throws.
        mView = (PhysicalCompanyDetailsView) iView;
        // The view asks for a reload through this listener
        mView.setModel(new IPhysicalCompanyDetailsEventListener() {
            @Override
            public void getPhysicalCompanyDetailsEvent() {
                getPhysicalCompanyDetails();
            }
        });
        // After this call the two onEvent methods receive bus events. ThreadMode.MAIN delivers
        // them on the main thread.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }

    @Override
    public void init(String pkRealCompany) {
        this.pkRealCompany = pkRealCompany;
        getPhysicalCompanyDetails();
    }

    /**
     * Each call starts a new request and passes its subscription to addDisposable.
     */
    private void getPhysicalCompanyDetails() {
        addDisposable(
                getModel().getPhysicalCompanyDetails(pkRealCompany)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<PhysicalCompanyDetails>() {
                            @Override
                            public void onSuccess(PhysicalCompanyDetails data) {
                                // mView comes from onAttach, so the result needs the presenter to
                                // be attached first.
                                mView.setData(data);
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                mView.onFailure(e);
                            }
                        })
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateVisitRecordEvent event) {
        // A visit-record update reloads the same company with the stored key.
        getPhysicalCompanyDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CustomerArchivesCreateEvent event) {
        // A new archive only updates the view with the event's data and does not refetch.
        mView.updateArchives(event.getData());
    }

}
