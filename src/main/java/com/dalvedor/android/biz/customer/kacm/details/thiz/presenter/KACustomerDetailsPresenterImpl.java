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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\t\u001a\u00020\nH\u0016J\b\u0010\r\u001a\u00020\fH\u0002J\u0010\u0010\u000e\u001a\u00020\f2\u0006\u0010\t\u001a\u00020\nH\u0002J\b\u0010\u000f\u001a\u00020\fH\u0014J\b\u0010\u0010\u001a\u00020\fH\u0014J\u0010\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\u0013H\u0007R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lcom/dalvedor/android/biz/customer/kacm/details/thiz/presenter/KACustomerDetailsPresenterImpl;",
        "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;",
        "Lcom/dalvedor/android/biz/customer/kacm/details/thiz/model/IKACustomerDetailsModel;",
        "Lcom/dalvedor/android/biz/customer/kacm/details/thiz/view/IKACustomerDetailsView;",
        "Lcom/dalvedor/android/biz/customer/kacm/details/thiz/presenter/IKACustomerDetailsPresenter;", "()V", "customerID",
        "", "mView", "pkRealCompany", "", "fetchData", "", "getCustomerDetailsData", "getRelatedStoreList", "onAttach",
        "onDetach", "onEvent", "event",
        "Lcom/dalvedor/android/biz/customer/kacm/details/event/UpdateKACustomerDetailsEvent;",
        "module-biz-customer_release"}, xi = 48)
public final class KACustomerDetailsPresenterImpl extends DalvedorMvpPresenter<IKACustomerDetailsModel, IKACustomerDetailsView> implements IKACustomerDetailsPresenter {
    private int customerID;
    private String pkRealCompany = "";
    private IKACustomerDetailsView view;

    @Override
    protected void onAttach() {
        MvpView viewComponent = getView(IKACustomerDetailsView.class);
        Intrinsics.checkNotNullExpressionValue(viewComponent, "getView(IKACustomerDetailsView::class.java)");
        this.view = (IKACustomerDetailsView) viewComponent;
        IKACustomerDetailsView mView = this.view;
        if (mView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            mView = null;
        }
        // Forwards the view's requests back to this presenter
        mView.setModel(new IKACustomerDetailsEventListener() {
            @Override
            public void fetchCustomerDetailsDataEvent() {
                KACustomerDetailsPresenterImpl.this.getCustomerDetailsData();
            }

            @Override
            public void getRelatedStoreListEvent(String pkRealCompany) {
                Intrinsics.checkNotNullParameter(pkRealCompany, "pkRealCompany");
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
        Intrinsics.checkNotNullParameter(pkRealCompany, "pkRealCompany");
        this.customerID = customerID;
        this.pkRealCompany = pkRealCompany;
        getCustomerDetailsData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateKACustomerDetailsEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        getCustomerDetailsData();
    }

    private final void getCustomerDetailsData() {
        addDisposable(((IKACustomerDetailsModel) getModel()).getKACustomerDetails(this.customerID, this.pkRealCompany)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<KACustomerDetails>() {
                    @Override
                    public void onSuccess(KACustomerDetails data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            mView = null;
                        }
                        mView.setCustomerDetailsData(data);
                    }

                    @Override
                    public void onFailure(com.dalvedor.android.base.http.exception.RespException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            mView = null;
                        }
                        mView.onFailureCustomerDetails(e);
                    }
                }));
    }

    private final void getRelatedStoreList(String pkRealCompany) {
        addDisposable(((IKACustomerDetailsModel) getModel()).getRelatedStoreList(pkRealCompany)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<List<PhysicalCompanyStore>>() {
                    @Override
                    public void onStart() {
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            mView = null;
                        }
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(List<PhysicalCompanyStore> data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            mView = null;
                        }
                        mView.hideLoading();
                        IKACustomerDetailsView listView = KACustomerDetailsPresenterImpl.this.view;
                        if (listView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            listView = null;
                        }
                        listView.setRelatedStoreData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        IKACustomerDetailsView mView = KACustomerDetailsPresenterImpl.this.view;
                        if (mView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            mView = null;
                        }
                        mView.hideLoading();
                        IKACustomerDetailsView messageView = KACustomerDetailsPresenterImpl.this.view;
                        if (messageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            messageView = null;
                        }
                        messageView.showToast(e.getMessage());
                    }
                }));
    }
}
