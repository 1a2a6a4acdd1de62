/*
 * Drives the phone-review list screen. On attach it gives the view a listener whose three events
 * route to the private methods, then asks the view to refresh. Each method subscribes to a model
 * Observable on the IO scheduler, delivers results on the main thread, and registers the
 * subscription with addDisposable. List fetches carry a sequence number so that responses to
 * requests made before the latest page-1 request are dropped. The check and click-time calls show
 * a loading indicator and hide it on success or failure, and a successful check reloads the list.
 */
package com.dalvedor.android.biz.office.mediationphonereview.list.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.office.mediationphonereview.list.model.IMediationPhoneReviewModel;
import com.dalvedor.android.biz.office.mediationphonereview.list.model.MediationPhoneReview;
import com.dalvedor.android.biz.office.mediationphonereview.list.view.IMediationPhoneReviewView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter impl.
 */

public final class MediationPhoneReviewPresenterImpl extends
        DalvedorMvpPresenter<IMediationPhoneReviewModel, IMediationPhoneReviewView> implements
        IMediationPhoneReviewPresenter {

    /**
     * Set in onAttach and used by every callback, so no event may be handled before onAttach has
     * run.
     */
    private IMediationPhoneReviewView mView;
    // Incremented on every page-1 request (a refresh); responses of earlier requests are ignored.
    private int requestSeq;

    @Override
    protected void onAttach() {
        IMediationPhoneReviewView view = getView(IMediationPhoneReviewView.class);
        mView = view;

        // The view's setModel receives this listener. Actions in the view reach the presenter only
        // through these three callbacks.
        mView.setModel(new IMediationPhoneReviewEventListener() {
            @Override
            public void fetchMediationPhoneReviewListEvent(@NotNull Map<String, ?> params) {
                fetchMediationPhoneReviewList(params);
            }

            @Override
            public void phoneCheckHandleEvent(@NotNull Map<String, ?> params) {
                phoneCheckHandle(params);
            }

            @Override
            public void updatePhoneClickTimeEvent(int id, int position) {
                updatePhoneClickTime(id, position);
            }
        });

        // Called only after the listener is installed, so any event the view raises here is
        // handled.
        mView.refresh();
    }

    private void fetchMediationPhoneReviewList(@NotNull Map<String, ?> params) {
        // Only a boxed Integer equal to 1 counts as a refresh; a Long or a String "1" leaves the
        // sequence unchanged. Example: request A (page 1) gets seq 1, and request B (page 2) also
        // gets 1. Request C (page 1) raises the sequence to 2, so late responses to A and B are
        // ignored and C's is shown.
        if (Integer.valueOf(1).equals(params.get("page"))) requestSeq++;
        // Captured per request so the callbacks can compare it with the current value when the
        // response arrives.
        final int seq = requestSeq;
        this.addDisposable(getModel().getMediationPhoneReviewList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<MediationPhoneReview>() {
                    @Override
                    public void onSuccess(@NotNull MediationPhoneReview data) {
                        if (seq != requestSeq) return;
                        mView.setData(data);
                    }

                    @Override
                    public void onFailure(@NotNull RespException e) {
                        if (seq != requestSeq) return;
                        mView.onFailure(e);
                    }
                })
        );
    }

    private void phoneCheckHandle(@NotNull Map<String, ?> params) {
        this.addDisposable(getModel().phoneCheckHandle(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(@NotNull Object data) {
                        mView.hideLoading();
                        // After a successful check, the list is reloaded so it shows the change.
                        mView.refresh();
                    }

                    @Override
                    public void onFailure(@NotNull RespException e) {
                        mView.hideLoading();
                        mView.onFailure(e);
                    }
                })
        );
    }

    /**
     * position is not sent to the server. It is passed back to the view with the returned string
     * so the view can update that row.
     */
    private void updatePhoneClickTime(int id, final int position) {
        this.addDisposable(getModel().updateClickedTime(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<String>() {
                    @Override
                    public void onStart() {
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(@NotNull String data) {
                        mView.hideLoading();
                        mView.updatePhoneClickTime(data, position);
                    }

                    @Override
                    public void onFailure(@NotNull RespException e) {
                        mView.hideLoading();
                        mView.onFailure(e);
                    }
                })
        );
    }
}
