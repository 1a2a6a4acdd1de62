package com.dalvedor.android.biz.today.renewalbonus.create.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.today.renewalbonus.create.module.RenewalBonusCreateModel;
import com.dalvedor.android.biz.today.renewalbonus.create.view.RenewalBonusCreateView;
import com.google.gson.JsonObject;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u001a\u0010\u0007\u001a\u00020\b2\u0012\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\f0\nJ\b\u0010\r\u001a\u00020\bH\u0014R\u000e\u0010\u0006\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/dalvedor/android/biz/today/renewalbonus/create/presenter/RenewalBonusCreatePresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/today/renewalbonus/create/module/RenewalBonusCreateModel;", "Lcom/dalvedor/android/biz/today/renewalbonus/create/view/RenewalBonusCreateView;", "Lcom/dalvedor/android/biz/today/renewalbonus/create/presenter/RenewalBonusCreatePresenter;", "()V", "mView", "createKPVisit", "", "params", "", "", "", "onAttach", "module-biz-today_release"}, xi = 48)
public final class RenewalBonusCreatePresenterImpl extends DalvedorMvpPresenter<RenewalBonusCreateModel, RenewalBonusCreateView> implements RenewalBonusCreatePresenter {
    private RenewalBonusCreateView mView;

    @Override
    protected void onAttach() {
        MvpView view = getView(RenewalBonusCreateView.class);
        Intrinsics.checkNotNullExpressionValue(view, "getView(RenewalBonusCreateView::class.java)");
        RenewalBonusCreateView mvpView = (RenewalBonusCreateView) view;
        this.mView = mvpView;
        if (mvpView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            mvpView = null;
        }
        mvpView.setModel(new RenewalBonusCreateEventListener() {
            @Override
            public void addKPVisit(Map<String, ? extends Object> params) {
                Intrinsics.checkNotNullParameter(params, "params");
                RenewalBonusCreatePresenterImpl.this.createKPVisit(params);
            }
        });
    }

    public final void createKPVisit(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        addDisposable(getModel().addKPVisit(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<JsonObject>() {
            @Override
            public void onStart() {
                RenewalBonusCreateView renewalBonusCreateView;
                renewalBonusCreateView = RenewalBonusCreatePresenterImpl.this.mView;
                if (renewalBonusCreateView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    renewalBonusCreateView = null;
                }
                renewalBonusCreateView.showLoading("提交中...");
            }

            @Override
            public void onSuccess(JsonObject data) {
                RenewalBonusCreateView renewalBonusCreateView;
                RenewalBonusCreateView renewalBonusCreateView2;
                Intrinsics.checkNotNullParameter(data, "data");
                renewalBonusCreateView = RenewalBonusCreatePresenterImpl.this.mView;
                if (renewalBonusCreateView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    renewalBonusCreateView = null;
                }
                renewalBonusCreateView.hideLoading();
                renewalBonusCreateView2 = RenewalBonusCreatePresenterImpl.this.mView;
                if (renewalBonusCreateView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    renewalBonusCreateView2 = null;
                }
                renewalBonusCreateView2.commitSuccess("提交成功！");
            }

            @Override
            public void onFailure(ApiException e) {
                RenewalBonusCreateView renewalBonusCreateView;
                RenewalBonusCreateView renewalBonusCreateView2;
                Intrinsics.checkNotNullParameter(e, "e");
                renewalBonusCreateView = RenewalBonusCreatePresenterImpl.this.mView;
                if (renewalBonusCreateView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    renewalBonusCreateView = null;
                }
                renewalBonusCreateView.hideLoading();
                renewalBonusCreateView2 = RenewalBonusCreatePresenterImpl.this.mView;
                if (renewalBonusCreateView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    renewalBonusCreateView2 = null;
                }
                renewalBonusCreateView2.showToast(e.getMessage());
            }
        }));
    }
}
