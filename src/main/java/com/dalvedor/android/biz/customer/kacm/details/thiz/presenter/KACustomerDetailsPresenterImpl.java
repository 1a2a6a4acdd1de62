package com.dalvedor.android.biz.customer.kacm.details.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.kacm.details.event.UpdateKACustomerDetailsEvent;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.IKACustomerDetailsModel;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails;
import com.dalvedor.android.biz.customer.kacm.details.thiz.view.IKACustomerDetailsView;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore;

import d.ah;
import d.l.b.ak;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ah(a = 1, b = {1, 5, 1}, d = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\t\u001a\u00020\nH\u0016J\b\u0010\r\u001a\u00020\fH\u0002J\u0010\u0010\u000e\u001a\u00020\f2\u0006\u0010\t\u001a\u00020\nH\u0002J\b\u0010\u000f\u001a\u00020\fH\u0014J\b\u0010\u0010\u001a\u00020\fH\u0014J\u0010\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\u0013H\u0007R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", e = {"Lcom/dalvedor/android/biz/customer/kacm/details/thiz/presenter/KACustomerDetailsPresenterImpl;",
        "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;",
        "Lcom/dalvedor/android/biz/customer/kacm/details/thiz/model/IKACustomerDetailsModel;",
        "Lcom/dalvedor/android/biz/customer/kacm/details/thiz/view/IKACustomerDetailsView;",
        "Lcom/dalvedor/android/biz/customer/kacm/details/thiz/presenter/IKACustomerDetailsPresenter;", "()V", "customerID",
        "", "mView", "pkRealCompany", "", "fetchData", "", "getCustomerDetailsData", "getRelatedStoreList", "onAttach",
        "onDetach", "onEvent", "event",
        "Lcom/dalvedor/android/biz/customer/kacm/details/event/UpdateKACustomerDetailsEvent;",
        "module-biz-customer_release"}, h = 48)
public final class KACustomerDetailsPresenterImpl extends DalvedorMvpPresenter<IKACustomerDetailsModel, IKACustomerDetailsView> implements IKACustomerDetailsPresenter {
    private int customerID;
    private String pkRealCompany = "";
    private IKACustomerDetailsView view;

    @Override
    protected void onAttach() {
        MvpView viewComponent = getView(IKACustomerDetailsView.class);
        ak.c(viewComponent, "getView(IKACustomerDetailsView::class.java)");
        this.view = (IKACustomerDetailsView) viewComponent;
        IKACustomerDetailsView mView = this.view;
        if (mView == null) {
            ak.d("mView");
            mView = null;
        }
        // Forwards the view's requests back to this presenter
        mView.setEventListener(new KACustomerDetailsEventListener() {
            @Override
            public void fetchCustomerDetailsDataEvent() {
                KACustomerDetailsPresenterImpl.this.getCustomerDetailsData();
            }

            @Override
            public void getRelatedStoreListEvent(String pkRealCompany) {
                ak.g(pkRealCompany, "pkRealCompany");
                KACustomerDetailsPresenterImpl.this.getRelatedStoreList(pkRealCompany);
            }
        });
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }

    @Override
    public void fetchData(int customerID, String pkRealCompany) {
        ak.g(pkRealCompany, "pkRealCompany");
        this.customerID = customerID;
        this.pkRealCompany = pkRealCompany;
        getCustomerDetailsData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateKACustomerDetailsEvent event) {
        ak.g(event, "event");
        getCustomerDetailsData();
    }

    private final void getCustomerDetailsData() {
        addDisposable(((IKACustomerDetailsModel) getModel()).getKACustomerDetails(this.customerID, this.pkRealCompany)
                .subscribeOn(io.a.n.b_2.b()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<KACustomerDetails>() {
                    @Override
                    public void onSuccess(KACustomerDetails data) {
                        ak.g(data, "data");
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            ak.d("mView");
                            mView = null;
                        }
                        mView.showCustomerDetails(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ak.g(e, "e");
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            ak.d("mView");
                            mView = null;
                        }
                        mView.showDetailsError(e);
                    }
                }));
    }

    private final void getRelatedStoreList(String pkRealCompany) {
        addDisposable(((IKACustomerDetailsModel) getModel()).getRelatedStoreList(pkRealCompany)
                .subscribeOn(io.a.n.b_2.b()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<List<PhysicalCompanyStore>>() {
                    @Override
                    public void onStart() {
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            ak.d("mView");
                            mView = null;
                        }
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(List<PhysicalCompanyStore> data) {
                        ak.g(data, "data");
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            ak.d("mView");
                            mView = null;
                        }
                        mView.hideLoading();
                        IKACustomerDetailsView listView = KACustomerDetailsPresenterImpl.this.view;
                        if (listView == null) {
                            ak.d("mView");
                            listView = null;
                        }
                        listView.showRelatedStoreList(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ak.g(e, "e");
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            ak.d("mView");
                            mView = null;
                        }
                        mView.hideLoading();
                        IKACustomerDetailsView messageView = KACustomerDetailsPresenterImpl.this.view;
                        if (messageView == null) {
                            ak.d("mView");
                            messageView = null;
                        }
                        messageView.showErrorMessage(e.getMessage());
                    }
                }));
    }
}
