package com.dalvedor.android.biz.today.visitplan.edit.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.today.visitplan.edit.thiz.model.IVisitPlanEditModel;
import com.dalvedor.android.biz.today.visitplan.edit.thiz.view.IVisitPlanEditView;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\bH\u0014J\u0010\u0010\n\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\fH\u0002R\u000e\u0010\u0006\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/edit/thiz/presenter/VisitPlanEditPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/today/visitplan/edit/thiz/model/IVisitPlanEditModel;", "Lcom/dalvedor/android/biz/today/visitplan/edit/thiz/view/IVisitPlanEditView;", "Lcom/dalvedor/android/biz/today/visitplan/edit/thiz/presenter/IVisitPlanEditPresenter;", "()V", "mView", "onAttach", "", "onDetach", "visitPlanEdit", "visitPlan", "Lcom/dalvedor/android/biz/today/visitplan/plan/list/model/VisitPlan$VisitPlanModel;", "module-biz-today_release"}, xi = 48)
public final class VisitPlanEditPresenterImpl extends DalvedorMvpPresenter<IVisitPlanEditModel, IVisitPlanEditView> implements IVisitPlanEditPresenter {
    private IVisitPlanEditView mView;

    @Override
    protected void onAttach() {
        IVisitPlanEditView mvpView = (IVisitPlanEditView) getView(IVisitPlanEditView.class);
        Intrinsics.checkNotNullExpressionValue(mvpView, "getView(IVisitPlanEditView::class.java)");
        this.mView = mvpView;
        if (mvpView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            mvpView = null;
        }
        mvpView.setModel(new IVisitPlanEditEventListener() {
            @Override
            public void visitPlanEditEvent(VisitPlan.VisitPlanModel visitPlan) {
                Intrinsics.checkNotNullParameter((Object) visitPlan, "visitPlan");
                VisitPlanEditPresenterImpl.this.visitPlanEdit(visitPlan);
            }
        });
    }

    @Override
    protected void onDetach() {
        IVisitPlanEditView iVisitPlanEditView = this.mView;
        if (iVisitPlanEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            iVisitPlanEditView = null;
        }
        iVisitPlanEditView.release();
        super.onDetach();
    }

    private final void visitPlanEdit(VisitPlan.VisitPlanModel visitPlanModel) {
        addDisposable(((IVisitPlanEditModel) getModel()).visitPlanEdit(visitPlanModel).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                IVisitPlanEditView iVisitPlanEditView;
                iVisitPlanEditView = VisitPlanEditPresenterImpl.this.mView;
                if (iVisitPlanEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iVisitPlanEditView = null;
                }
                iVisitPlanEditView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                IVisitPlanEditView iVisitPlanEditView;
                Intrinsics.checkNotNullParameter(data, "data");
                iVisitPlanEditView = VisitPlanEditPresenterImpl.this.mView;
                if (iVisitPlanEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iVisitPlanEditView = null;
                }
                iVisitPlanEditView.hideLoading();
                VisitPlanEditPresenterImpl.this.mView.onSaveSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                IVisitPlanEditView iVisitPlanEditView;
                Intrinsics.checkNotNullParameter(e, "e");
                iVisitPlanEditView = VisitPlanEditPresenterImpl.this.mView;
                if (iVisitPlanEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iVisitPlanEditView = null;
                }
                iVisitPlanEditView.hideLoading();
                VisitPlanEditPresenterImpl.this.mView.showError(e.getMessage());
            }
        }));
    }
}
