package com.dalvedor.android.biz.common.mvp;

import android.app.Activity;
import android.content.Context;

import com.dalvedor.android.biz.widget.load.LoadingDialog;
import com.hjq.toast.ToastUtils;

/**
 * Base of the views: works on the screen's activity, keeps the listener set by the presenter
 * (getPresenter) and shows toasts and one loading dialog at a time.
 */
public abstract class DalvedorMvpView<L> implements IDalvedorMvpView<L> {
    private final Activity activity;
    private L presenter;
    private LoadingDialog loadingDialog;

    public DalvedorMvpView(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The screen's activity, as views that build adapters and layout managers read it. */
    public Activity getContext() {
        return activity;
    }

    public L getPresenter() {
        return presenter;
    }

    /** The listener, as views written in Kotlin read it (eventListener). */
    public L getEventListener() {
        return presenter;
    }

    @Override
    public void setModel(L listener) {
        this.presenter = listener;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /** A short message to the user (a toast). */
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showLoading(String message) {
        if (activity.isFinishing()) {
            return;
        }
        hideLoading();
        loadingDialog = new LoadingDialog(activity, message);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isDestroyed()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
