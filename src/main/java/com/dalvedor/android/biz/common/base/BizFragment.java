/*
 * Base fragment that inflates getLayoutId, runs initView and initEvent once the view exists, and
 * runs initData once per view, which can wait until the fragment becomes visible. Three flags
 * control this: viewInitiated marks a live view, supportLazyLoad holds initData back until
 * setUserVisibleHint(true), and dataLoaded limits initData to one call until onDestroyView clears
 * the flags. It also offers a toast and a single loading dialog, which onDestroyView dismisses.
 */
package com.dalvedor.android.biz.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvedor.android.biz.widget.load.LoadingDialog;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Fragment counterpart of BizActivity: inflates layoutId, then runs initView, initEvent and
 * initData; toast and loading dialog; requests bind to it with bindUntilEvent.
 */
public abstract class BizFragment extends RxFragment implements IBizView {
    protected Context mContext;
    protected View mContentView;
    private LoadingDialog mLoadDialog;
    private boolean viewInitiated;
    private boolean supportLazyLoad;
    private boolean dataLoaded;

    protected final Context getMContext() {
        return this.mContext;
    }

    protected final View getMContentView() {
        return this.mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mContentView = inflater.inflate(this.getLayoutId(), container, false);
        return this.mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(savedInstanceState, this.mContentView);
        this.initEvent();
        this.viewInitiated = true;
        // Without lazy load, initData runs now. With it, initData runs now only if the fragment is
        // already visible; otherwise setUserVisibleHint runs it later.
        if (!this.supportLazyLoad || this.getUserVisibleHint()) {
            this.loadData();
        }
    }

    /**
     * Lazy load: initData waits until the page holding this fragment shows it.
     */
    protected final void setSupportLazyLoad() {
        this.supportLazyLoad = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. Checking viewInitiated defers that case to
        // onViewCreated, which then reads the hint itself.
        if (isVisibleToUser && this.viewInitiated) {
            this.loadData();
        }
    }

    private void loadData() {
        // Keeps initData to one call per view: visibility going true, false, true calls loadData
        // again, but dataLoaded is already set.
        if (!this.dataLoaded) {
            this.dataLoaded = true;
            this.initData();
        }
    }

    /**
     * True between onViewCreated and onDestroyView.
     */
    public final boolean isViewInitiated() {
        return this.viewInitiated;
    }

    /**
     * Whether the page holding this fragment shows it (the pager's user-visible hint).
     */
    public final boolean isVisibleToUser() {
        return this.getUserVisibleHint();
    }

    public final void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public final void showLoading() {
        this.showLoading(null);
    }

    /**
     * Any earlier dialog is dismissed first, so only one is shown.
     */
    public final void showLoading(String message) {
        // Only while attached; otherwise no dialog is created.
        if (this.isAdded()) {
            this.dismissLoading();
            this.mLoadDialog = new LoadingDialog(this.mContext, message);
            this.mLoadDialog.show();
        }
    }

    public final void dismissLoading() {
        // Any exception from dismissing is printed and swallowed, so onDestroyView still
        // completes.
        try {
            if (this.mLoadDialog != null && this.mLoadDialog.isShowing()) {
                this.mLoadDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        this.viewInitiated = false;
        // Clearing both flags lets a view created again later run initView, initEvent and initData
        // afresh.
        this.dataLoaded = false;
        this.dismissLoading();
        this.mLoadDialog = null;
        super.onDestroyView();
    }

    public void _$_clearFindViewByIdCache() {
    }
}
