/*
 * Drives the approval-details screen: once attached, it binds the view's listener callbacks to
 * model requests and passes results back to the view. The record id given to init is kept in a
 * field, and every detail load reads it from there. Accept, reject and revoke each show a loading
 * indicator and, on success, post an UpdateApproveEvent; since this presenter is subscribed, that
 * event, like one posted elsewhere, starts a fresh detail load. Every request subscribes on the IO
 * scheduler and delivers on the Android main thread, so all view calls happen on the UI thread.
 */
package com.dalvedor.android.biz.today.approve.details.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.api.event.UpdateApproveEvent;
import com.dalvedor.android.biz.today.approve.details.thiz.model.ApproveDetails;
import com.dalvedor.android.biz.today.approve.details.thiz.model.IApproveDetailsModel;
import com.dalvedor.android.biz.today.approve.details.thiz.view.IApproveDetailsView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 审批详情 - presenter
 */
public final class ApproveDetailsPresenterImpl
        extends DalvedorMvpPresenter<IApproveDetailsModel, IApproveDetailsView>
        implements IApproveDetailsPresenter {

    /**
     * Assigned in onAttach and used by every response callback, so onAttach must run before any
     * request is started.
     */
    private IApproveDetailsView mView;
    /**
     * Holds 0 until init stores the caller's id; detail loads started by events read whatever
     * value is current.
     */
    private int approveRecordID;

    @Override
    protected void onAttach() {
        mView = getView(IApproveDetailsView.class);
        // The anonymous listener only forwards each view action to the matching private method,
        // passing the params map on to the model unchanged.
        mView.setListener(new ApproveDetailsListener() {
            @Override
            public void getApprovalDetails() {
                ApproveDetailsPresenterImpl.this.getApprovalDetails();
            }

            @Override
            public void acceptApproveEvent(@NotNull Map<String, ? extends Object> params) {
                acceptApprove(params);
            }

            @Override
            public void rejectApproveEvent(@NotNull Map<String, ? extends Object> params) {
                rejectApprove(params);
            }

            @Override
            public void revokeApproveEvent(@NotNull Map<String, ? extends Object> params) {
                revokeApprove(params);
            }
        });

        //注册eventbus
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetach() {
        // The base class's detach runs first; after unregistering, posted UpdateApproveEvents no
        // longer trigger reloads here.
        super.onDetach();
        //注销eventbus
        EventBusUtils.unregister(this);
    }

    //
    // Interfaces
    //

    @Override
    public void init(int approveRecordID) {
        // Stored before loading because getApprovalDetails takes no argument and reads this field.
        this.approveRecordID = approveRecordID;
        getApprovalDetails();
    }

    //
    // EventBus 事件
    //

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull UpdateApproveEvent event) {
        // Delivered on the main thread by the subscription mode; it reloads using the stored id,
        // so an event received before init would request record 0.
        getApprovalDetails();
    }

    //
    // http 请求
    //

    private void getApprovalDetails() {
        // Unlike the three actions, this load overrides no onStart, so it shows no loading
        // indicator, and errors go to the view's onFailure instead of a toast.
        addDisposable(
                getModel().getApprovalDetails(approveRecordID)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<ApproveDetails>() {
                            @Override
                            public void onSuccess(@NotNull ApproveDetails data) {
                                mView.setData(data);
                            }

                            @Override
                            public void onFailure(@NotNull ApiException e) {
                                mView.onFailure(e);
                            }
                        }));
    }

    private void acceptApprove(@NotNull Map<String, ? extends Object> params) {
        // The loading indicator shown in onStart is hidden in both onSuccess and onFailure, so
        // either outcome clears it before the toast appears.
        addDisposable(
                getModel().acceptApprove(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<Object>() {
                            @Override
                            public void onStart() {
                                mView.showLoading();
                            }

                            @Override
                            public void onSuccess(@NotNull Object data) {
                                mView.hideLoading();
                                mView.showToast("审批成功");
                                // The toast is shown before the event is posted, so the message
                                // appears while the details are reloading.
                                operateSuccess();
                            }

                            @Override
                            public void onFailure(@NotNull ApiException e) {
                                mView.hideLoading();
                                // The failure path posts no event, so the screen keeps showing the
                                // previously loaded details.
                                mView.showToast(e.getMessage());
                            }
                        }));
    }

    private void rejectApprove(@NotNull Map<String, ? extends Object> params) {
        // Follows the same flow as acceptApprove; only the model call and the success toast text
        // differ.
        addDisposable(
                getModel().rejectApprove(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<Object>() {
                            @Override
                            public void onStart() {
                                mView.showLoading();
                            }

                            @Override
                            public void onSuccess(@NotNull Object data) {
                                mView.hideLoading();
                                mView.showToast("驳回成功");
                                operateSuccess();
                            }

                            @Override
                            public void onFailure(@NotNull ApiException e) {
                                mView.hideLoading();
                                mView.showToast(e.getMessage());
                            }
                        }));
    }

    private void revokeApprove(@NotNull Map<String, ? extends Object> params) {
        // Follows the same flow as acceptApprove; only the model call and the success toast text
        // differ.
        addDisposable(
                getModel().revokeApprove(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<Object>() {
                            @Override
                            public void onStart() {
                                mView.showLoading();
                            }

                            @Override
                            public void onSuccess(@NotNull Object data) {
                                mView.hideLoading();
                                mView.showToast("撤回成功");
                                operateSuccess();
                            }

                            @Override
                            public void onFailure(@NotNull ApiException e) {
                                mView.hideLoading();
                                mView.showToast(e.getMessage());
                            }
                        }));
    }

    /**
     * Reached only after a successful accept, reject or revoke. It raises
     * UpdateApproveEvent, which this presenter's own onEvent also receives and reloads on.
     */
    private void operateSuccess() {
        EventBusUtils.post(new UpdateApproveEvent());
    }
}
