/*
 * Drives the mediation detection list: when attached it hands the view a callback object, reads
 * the current user's ID, subscribes to the event bus and asks the view to refresh. Page fetches
 * and deletes run on the IO scheduler, deliver on the main thread and are tracked as disposables,
 * while a sequence number drops responses from superseded refreshes. A successful delete triggers
 * a view refresh, and an add-success event switches the view's tab. Detaching unregisters from the
 * bus.
 */
package com.dalvedor.android.biz.office.mediation.detection.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.mediation.add.MediationDetectionAddSuccessEvent;
import com.dalvedor.android.biz.office.mediation.detection.view.IMediationDetectionView;
import com.dalvedor.android.biz.office.mediation.detection.model.IMediationDetectionModel;
import com.dalvedor.android.biz.office.mediation.detection.model.MediationDetection;

import io.reactivex.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MediationDetectionPresenterImpl
        extends DalvedorMvpPresenter<IMediationDetectionModel, IMediationDetectionView>
        implements MediationDetectionPresenter2 {
    private IMediationDetectionView mView;
    private int dalvedorUserId;
    // Incremented on every page-1 request (a refresh); responses of earlier requests are ignored.
    private int requestSeq;

    @Override
    protected void onAttach() {
        // The view is looked up once here and cached; every callback below uses this field.
        this.mView = (IMediationDetectionView) getView(IMediationDetectionView.class);
        // The view calls these methods to request a page or a delete; each call is forwarded to
        // the private methods below.
        this.mView.setModel((Model2) new MediationDetectionPresenter() {
            @Override
            public void getDetectionData(String cmdText, int pageSize, int pageIndex) {
                MediationDetectionPresenterImpl.this.getDetectionData(cmdText, pageSize, pageIndex);
            }

            @Override
            public void deleteMediationData(String pkTeleCommand, int position) {
                // The list position is not passed on; after a successful delete the view refreshes
                // the whole list instead.
                MediationDetectionPresenterImpl.this.deleteMediationData(pkTeleCommand);
            }
        });
        // Read once per attach and sent with every fetch and delete.
        this.dalvedorUserId = UserCache.getUserID(BizApplication.Companion.getContext());
        EventBusUtils.register(this);
        this.mView.refresh();
    }

    private void getDetectionData(String cmdText, int pageSize, int pageIndex) {
        // Example: page 1 gets seq 1, page 2 also gets seq 1, and a new page 1 gets seq 2; when
        // the page 2 response then arrives, 1 differs from 2 and it is dropped.
        if (pageIndex == 1) requestSeq++;
        final int seq = requestSeq;
        addDisposable((io.reactivex.disposables.Disposable) ((IMediationDetectionModel) getModel()).getDetectionData(this.dalvedorUserId, cmdText, pageSize, pageIndex).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith((Observer) new RespHandler<MediationDetection>() {
            @Override
            public void onSuccess(MediationDetection data) {
                if (seq != requestSeq) return;
                mView.setData(data);
            }

            @Override
            public void onFailure(RespException e) {
                // Stale failures are dropped as well, so an old error cannot replace newer data.
                if (seq != requestSeq) return;
                mView.onFailure(e);
            }
        }));
    }

    private void deleteMediationData(String pkTeleCommand) {
        addDisposable((io.reactivex.disposables.Disposable) ((IMediationDetectionModel) getModel()).deleteMediation(this.dalvedorUserId, pkTeleCommand).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith((Observer) new RespHandler<Object>() {
            @Override
            public void onStart() {
                // Loading is shown when the request starts and hidden again in onFinish.
                mView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mView.refresh();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showToast(e.getMessage());
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMediationDetectionAddSuccessEvent(MediationDetectionAddSuccessEvent mediationDetectionAddSuccessEvent) {
        // Agent phone queries go to the first tab, everything else to the second
        int tabIndex = !"QueryAgentPhone".equals(mediationDetectionAddSuccessEvent.getCmdText()) ? 1 : 0;
        // Any other text, including a null one, gives 1, because the literal's equals returns
        // false for it.
        this.mView.switchTab(tabIndex);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Balances the register call in onAttach so bus events stop reaching this presenter after
        // detach.
        EventBusUtils.unregister(this);
    }
}
