package com.dalvedor.android.biz.customer.clue.details.baseinfo.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.api.event.UpdateCustomerClueBaseInfoEvent;
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.CustomerClueBaseInfo;
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.ICustomerClueBaseInfoModel;
import com.dalvedor.android.biz.customer.clue.details.baseinfo.view.ICustomerClueBaseInfoView;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.customer.clue.details.edit.tag.event.UpdateCustomerClueTagEvent;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0011\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0002J\u0010\u0010\r\u001a\u00020\n2\u0006\u0010\u000e\u001a\u00020\u0007H\u0002J\b\u0010\u000f\u001a\u00020\nH\u0002J\b\u0010\u0010\u001a\u00020\nH\u0002J\u0010\u0010\u0011\u001a\u00020\n2\u0006\u0010\u0012\u001a\u00020\fH\u0002J\u0010\u0010\u0013\u001a\u00020\n2\u0006\u0010\u0014\u001a\u00020\fH\u0002J\b\u0010\u0015\u001a\u00020\nH\u0002J\b\u0010\u0016\u001a\u00020\nH\u0002J\u0010\u0010\u0017\u001a\u00020\n2\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\u0018\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\u0019\u001a\u00020\nH\u0002J\b\u0010\u001a\u001a\u00020\nH\u0014J\b\u0010\u001b\u001a\u00020\nH\u0014J\u0010\u0010\u001c\u001a\u00020\n2\u0006\u0010\u001d\u001a\u00020\u001eH\u0007J\u0010\u0010\u001c\u001a\u00020\n2\u0006\u0010\u001d\u001a\u00020\u001fH\u0007J\b\u0010 \u001a\u00020\nH\u0002J\b\u0010!\u001a\u00020\nH\u0002R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\""}, d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/baseinfo/presenter/CustomerClueBaseInfoPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/customer/clue/details/baseinfo/model/ICustomerClueBaseInfoModel;", "Lcom/dalvedor/android/biz/customer/clue/details/baseinfo/view/ICustomerClueBaseInfoView;", "Lcom/dalvedor/android/biz/customer/clue/details/baseinfo/presenter/ICustomerClueBaseInfoPresenter;", "()V", "clueID", "", "mView", "cancelClue", "", "reason", "", "changeBelongUser", "newBelongID", "checkClueOpportunityStatus", "getClueBaseInfo", "getPKCompanyByPKUser", "pkUser", "getRealCompanyStoreUsersByPKRealCompanyStore", "pkRealCompanyStore", "getStoreVisitClueInfo", "getTaskCountByUser", "init", "invalidClue", "notRepeatClue", "onAttach", "onDetach", "onEvent", "event", "Lcom/dalvedor/android/biz/customer/api/event/UpdateCustomerClueBaseInfoEvent;", "Lcom/dalvedor/android/biz/customer/clue/details/edit/tag/event/UpdateCustomerClueTagEvent;", "refresh", "validClue", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueBaseInfoPresenterImpl extends DalvedorMvpPresenter<ICustomerClueBaseInfoModel, ICustomerClueBaseInfoView> implements ICustomerClueBaseInfoPresenter {
    private ICustomerClueBaseInfoView mView;
    private int clueID;

    @Override
    protected void onAttach() {
        MvpView view = getView(ICustomerClueBaseInfoView.class);
        Intrinsics.checkExpressionValueIsNotNull(view, "getView(ICustomerClueBaseInfoView::class.java)");
        this.mView = (ICustomerClueBaseInfoView) view;
        ICustomerClueBaseInfoView iCustomerClueBaseInfoView = this.mView;
        if (iCustomerClueBaseInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        iCustomerClueBaseInfoView.setModel(new ICustomerClueBaseInfoEventListener() {
            @Override
            public void getClueBaseInfoEvent() {
                getClueBaseInfo();
            }

            @Override
            public void checkClueOpportunityStatusEvent() {
                checkClueOpportunityStatus();
            }

            @Override
            public void getTaskCountByUserEvent() {
                getTaskCountByUser();
            }

            @Override
            public void changeBelongUserEvent(int newBelongID) {
                changeBelongUser(newBelongID);
            }

            @Override
            public void cancelClueEvent(String reason) {
                cancelClue(reason);
            }

            @Override
            public void invalidClueEvent(String reason) {
                invalidClue(reason);
            }

            @Override
            public void validClueEvent() {
                validClue();
            }

            @Override
            public void notRepeatClueEvent() {
                notRepeatClue();
            }

            @Override
            public void getPKCompanyByPKUserEvent(String pkUser) {
                getPKCompanyByPKUser(pkUser);
            }

            @Override
            public void getRealCompanyStoreUsersByPKRealCompanyStoreEvent(String pkRealCompanyStore) {
                getRealCompanyStoreUsersByPKRealCompanyStore(pkRealCompanyStore);
            }

            @Override
            public void getStoreVisitClueInfoEvent() {
                getStoreVisitClueInfo();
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
    public void init(int clueID2) {
        this.clueID = clueID2;
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateCustomerClueTagEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ICustomerClueBaseInfoView iCustomerClueBaseInfoView = this.mView;
        if (iCustomerClueBaseInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        iCustomerClueBaseInfoView.updateTagData(event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateCustomerClueBaseInfoEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        refresh();
    }

    private final void refresh() {
        getClueBaseInfo();
    }

    private final void getClueBaseInfo() {
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).getClueBaseInfo(this.clueID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<CustomerClueBaseInfo>() {
            @Override
            public void onSuccess(CustomerClueBaseInfo data) {
                mView.setData(data);
                getTaskCountByUser();
            }

            @Override
            public void onFailure(RespException e) {
                mView.onFailure(e);
            }
        }));
    }

    private final void checkClueOpportunityStatus() {
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).checkClueOpportunityStatus(clueID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                mView.setClueOpportunityStatus(data);
            }

            @Override
            public void onFailure(RespException e) {
                mView.onFailure(e);
            }
        }));
    }

    private final void getTaskCountByUser() {
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).getTaskCountByUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Integer>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(Integer data) {
                mView.hideLoading();
                mView.setTaskCount(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }

    private final void changeBelongUser(int newBelongID) {
        HashMap params = new HashMap(2);
        params.put("clueID", Integer.valueOf(this.clueID));
        params.put("newBelongID", Integer.valueOf(newBelongID));
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).changeBelongUser(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("\u8d1f\u8d23\u4eba\u66f4\u6362\u6210\u529f");
                refresh();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }

    private final void cancelClue(String reason) {
        HashMap params = new HashMap(2);
        params.put("clueID", Integer.valueOf(this.clueID));
        params.put("cancelReason", reason);
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).cancelClue(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("\u53d6\u6d88\u6210\u529f");
                refresh();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }

    private final void invalidClue(String reason) {
        Map params = new HashMap<>(2);
        params.put("clueID", Integer.valueOf(this.clueID));
        params.put("invalidReason", reason);
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).invalidClue(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("\u65e0\u6548\u6210\u529f");
                refresh();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }

    private final void validClue() {
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).validClue(this.clueID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("\u63d0\u4ea4\u6210\u529f");
                refresh();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }

    private final void notRepeatClue() {
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).notRepeatClue(this.clueID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("\u63d0\u4ea4\u6210\u529f");
                refresh();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }

    private final void getPKCompanyByPKUser(String pkUser) {
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).getPKCompanyByPKUser(pkUser).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<String>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(String data) {
                mView.hideLoading();
                mView.setPKCompanyByPkUser(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }

    private final void getRealCompanyStoreUsersByPKRealCompanyStore(String pkRealCompanyStore) {
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).getRealCompanyStoreUsersByPKRealCompanyStore(pkRealCompanyStore).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<StoreUserMultiCellphone>>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(List<StoreUserMultiCellphone> data) {
                mView.hideLoading();
                mView.setRealCompanyStoreUsersByPKRealCompany(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }

    private final void getStoreVisitClueInfo() {
        addDisposable((Disposable) ((ICustomerClueBaseInfoModel) getModel()).getStoreVisitClueInfo(this.clueID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<CustomerClueDetailInfo>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(CustomerClueDetailInfo data) {
                mView.hideLoading();
                // Only clues with source 2 (store visits) carry visit data
                if (data.getClueSource() == 2 && data.getVisitClue() != null) {
                    CustomerClueDetailInfo.VisitClue visitClue = data.getVisitClue();
                    mView.setStoreVisitClueInfo(visitClue);
                } else {
                    mView.showToast("\u83b7\u53d6\u95e8\u5e97\u5230\u8bbf\u6570\u636e\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }
}
