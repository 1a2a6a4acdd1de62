/*
 * Connects the create view to the model. On attach it hands the view a listener whose submit event
 * starts a network call that runs on the IO scheduler and delivers results on the main thread. The
 * view shows a loading indicator while the call runs, then either reports success or shows the
 * error message.
 */
package com.dalvedor.android.biz.today.goout.create.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.today.goout.create.model.GoOutFilingCreateModel;
import com.dalvedor.android.biz.today.goout.create.view.GoOutFilingCreateView;

import java.util.Map;

public final class GoOutFilingCreatePresenterImpl extends DalvedorMvpPresenter<GoOutFilingCreateModel, GoOutFilingCreateView> implements GoOutFilingCreatePresenter {
    /**
     * Cached view set in onAttach; every RespHandler callback below reads it, so they rely on
     * onAttach having run first.
     */
    private GoOutFilingCreateView mView;


    @Override
    protected void onAttach() {
        MvpView mvpView = this.getView(GoOutFilingCreateView.class);
        this.mView = (GoOutFilingCreateView) mvpView;
        //设置事件
        this.mView.setModel(new GoOutFilingCreateEventListener() {
            @Override
            public void addGoOutFilingEvent(Map<String, ? extends Object> params) {
                GoOutFilingCreatePresenterImpl.this.addGoOutFiling(params);
            }
        });

    }

    private final void addGoOutFiling(Map<String, ? extends Object> map) {
        // The subscription is passed to addDisposable so it is registered with the presenter's
        // disposables instead of being dropped.
        this.addDisposable(((GoOutFilingCreateModel) getModel()).addGoOutFiling(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                GoOutFilingCreateView view = mView;
                view.showLoading("提交中...");
            }

            @Override
            public void onSuccess(Object o) {
                GoOutFilingCreateView view = mView;
                view.hideLoading();

                // Loading is hidden before commitSuccess so the indicator is cleared on both
                // outcomes.
                view.commitSuccess();
            }

            @Override
            public void onFailure(ApiException apiException) {
                GoOutFilingCreateView view = mView;
                view.hideLoading();
                // Failure shows the exception's message as a toast; nothing here retries the
                // submission.
                view.showToast(apiException.getMessage());
            }
        }));
    }
}
