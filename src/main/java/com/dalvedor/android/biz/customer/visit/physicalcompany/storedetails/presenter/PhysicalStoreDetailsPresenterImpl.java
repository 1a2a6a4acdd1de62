package com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.presenter;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.api.event.UpdateVisitRecordEvent;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalStoreDetails;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.model.PhysicalStoreDetailsModel;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.view.IPhysicalStoreDetailsView;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Metadata(
        k = 1,
        mv = {1, 5, 1},
        d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\t\u001a\u00020\nH\u0002J\u0010\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u0010\u0010\f\u001a\u00020\n2\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u0010\u0010\r\u001a\u00020\n2\u0006\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\u000e\u001a\u00020\nH\u0014J\b\u0010\u000f\u001a\u00020\nH\u0014J\u0010\u0010\u0010\u001a\u00020\n2\u0006\u0010\u0011\u001a\u00020\u0012H\u0007J\b\u0010\u0013\u001a\u00020\nH\u0002R\u000e\u0010\u0006\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014",
        d2 = {
                "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/presenter/PhysicalStoreDetailsPresenterImpl;",
                "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;",
                "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/model/IPhysicalStoreDetailsModel;",
                "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/view/IPhysicalStoreDetailsView;",
                "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/presenter/IPhysicalStoreDetailsPresenter;",
                "()V",
                "mView",
                "pkRealCompanyStore",
                "",
                "getPhysicalStoreDetails",
                "",
                "getRelateStoreInfo",
                "getTrainingTaskInfo",
                "init",
                "onAttach",
                "onDetach",
                "onEvent",
                "event",
                "Lcom/dalvedor/android/biz/customer/api/event/UpdateVisitRecordEvent;",
                "startLocation",
                "module-biz-customer_release"
        },
        xi = 48
)
public final class PhysicalStoreDetailsPresenterImpl extends DalvedorMvpPresenter<PhysicalStoreDetailsModel, IPhysicalStoreDetailsView> implements PhysicalStoreDetailsPresenter {
    private IPhysicalStoreDetailsView mView;
    private String pkRealCompanyStore = "";

    public static final void invokePhysicalStoreDetails(PhysicalStoreDetailsPresenterImpl presenter) {
        ((PhysicalStoreDetailsPresenterImpl) presenter).getPhysicalStoreDetails();
    }

    public static final void invokeRelateStoreInfo(PhysicalStoreDetailsPresenterImpl presenter, String pkStore) {
        ((PhysicalStoreDetailsPresenterImpl) presenter).getRelateStoreInfo(pkStore);
    }

    public static final void invokeStartLocation(PhysicalStoreDetailsPresenterImpl presenter) {
        ((PhysicalStoreDetailsPresenterImpl) presenter).startLocation();
    }

    public static final void invokeTrainingTaskInfo(PhysicalStoreDetailsPresenterImpl presenter, String pkStore) {
        ((PhysicalStoreDetailsPresenterImpl) presenter).getTrainingTaskInfo(pkStore);
    }

    public static final IPhysicalStoreDetailsView getMView(PhysicalStoreDetailsPresenterImpl presenter) {
        return ((PhysicalStoreDetailsPresenterImpl) presenter).mView;
    }

    @Override
    protected void onAttach() {
        MvpView mvpView = this.getView(IPhysicalStoreDetailsView.class);
        Intrinsics.checkNotNullExpressionValue(mvpView, "getView(IPhysicalStoreDetailsView::class.java)");
        this.mView = (IPhysicalStoreDetailsView) mvpView;
        IPhysicalStoreDetailsView view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        view.setModel((Model2) (new PhysicalStoreDetailsEventListener() {
            @Override
            public void onRefreshPhysicalStoreDetails() {
                PhysicalStoreDetailsPresenterImpl.invokePhysicalStoreDetails(PhysicalStoreDetailsPresenterImpl.this);
            }

            @Override
            public void onStartLocation() {
                PhysicalStoreDetailsPresenterImpl.invokeStartLocation(PhysicalStoreDetailsPresenterImpl.this);
            }

            @Override
            public void getRealCompanyStoreEvent(@org.jetbrains.annotations.NotNull String pkCompanyStore) {
                Intrinsics.checkNotNullParameter(pkCompanyStore, "pkRealCompanyStore");
                PhysicalStoreDetailsPresenterImpl.invokeRelateStoreInfo(PhysicalStoreDetailsPresenterImpl.this, pkCompanyStore);
            }

            @Override
            public void getTrainingTaskInfoEvent(@org.jetbrains.annotations.NotNull String pkRealCompanyStore) {
                Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
                PhysicalStoreDetailsPresenterImpl.invokeTrainingTaskInfo(PhysicalStoreDetailsPresenterImpl.this, pkRealCompanyStore);
            }
        }));
        EventBusUtils.register((Object) this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister((Object) this);
    }

    @Override
    public void init(@NotNull String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        this.pkRealCompanyStore = pkRealCompanyStore;
        this.getPhysicalStoreDetails();
    }

    private final void getPhysicalStoreDetails() {
        this.addDisposable((Disposable) ((PhysicalStoreDetailsModel) this.getModel()).getPhysicalStoreDetails(this.pkRealCompanyStore).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer) (new RespHandler<PhysicalStoreDetails>() {
            @Override
            public void onSuccess(@NotNull PhysicalStoreDetails data) {
                Intrinsics.checkNotNullParameter(data, "data");
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showPhysicalStoreDetails(data);
            }

            @Override
            public void onFailure(@NotNull ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showRequestError(e);
            }
        })));
    }

    private final void startLocation() {
        LocationHelper.getInstance().requestLocation((LocationCallback) (new LocationCallback() {
            @Override
            public void onStart() {
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showLoading("定位中...");
            }

            @Override
            public void onLocation(@org.jetbrains.annotations.NotNull BDLocation location) {
                Intrinsics.checkNotNullParameter(location, "location");
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).hideLoading();
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showLocation(new LatLng(location.getLatitude(), location.getLongitude()), location.getAddress().address != null ? location.getAddress().address : "");
            }

            @Override
            public void onFail() {
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).hideLoading();
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showError("定位失败");
            }
        }));
    }

    private final void getRelateStoreInfo(String pkStore) {
        this.addDisposable((Disposable) ((PhysicalStoreDetailsModel) this.getModel()).getRelateStoreInfo(pkStore).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer) (new RespHandler<StoreVisitDetails>() {
            @Override
            public void onStart() {
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showProgress();
            }

            @Override
            public void onSuccess(@NotNull StoreVisitDetails data) {
                Intrinsics.checkNotNullParameter(data, "data");
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).hideLoading();
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showStoreVisitDetails(data);
            }

            @Override
            public void onFailure(@NotNull ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).hideLoading();
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showError(e.getMessage());
            }
        })));
    }

    private final void getTrainingTaskInfo(String pkStore) {
        this.addDisposable((Disposable) ((PhysicalStoreDetailsModel) this.getModel()).getTrainingTaskInfo(pkStore).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer) (new RespHandler() {
            // Unboxes the numeric response and forwards it to the primitive handler
            @Override
            public void onSuccess(Object value) {
                onTrainingTaskCount(((Number) value).intValue());
            }

            @Override
            public void onStart() {
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showProgress();
            }

            public void onTrainingTaskCount(int data) {
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).hideLoading();
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showTrainingTaskCount(data);
            }

            @Override
            public void onFailure(@NotNull ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).hideLoading();
                PhysicalStoreDetailsPresenterImpl.getMView(PhysicalStoreDetailsPresenterImpl.this).showError(e.getMessage());
            }
        })));
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(@org.jetbrains.annotations.NotNull UpdateVisitRecordEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.getPhysicalStoreDetails();
    }
}
