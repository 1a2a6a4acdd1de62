/*
 * Dialog-style base activity that sets the inflated layout as the whole content view, then calls
 * initView, initEvent and initData in that order. It offers toasts and a single loading dialog
 * that showLoading replaces. It collects Rx disposables in one CompositeDisposable, and onDestroy
 * disposes all of them after closing the dialog.
 */
package com.dalvedor.android.biz.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvedor.android.base.android.BaseDialogActivity;
import com.dalvedor.android.biz.widget.load.LoadingDialog;
import com.hjq.toast.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BizDialogActivity extends BaseDialogActivity implements IBizView {
   private View mContentView;
   private LoadingDialog mLoadDialog;
   /**
    * Disposed once in onDestroy; a CompositeDisposable that is already disposed disposes anything
    * added later right away.
    */
   private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
   protected Context mContext;

   protected final Context getMContext() {
      return this.mContext;
   }

   protected final void setMContext(Context mContext) {
      this.mContext = mContext;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Context context = this;
      this.setMContext(context);
      View contentView = LayoutInflater.from(context).inflate(this.getLayoutId(), null);
      this.mContentView = contentView;
      // The layout becomes the full content view here, unlike BizActivity, which adds it to a
      // container frame.
      this.setContentView(this.mContentView);
      this.initView(savedInstanceState, this.mContentView);
      this.initEvent();
      this.initData();
   }

   public final void showToast(String msg) {
      ToastUtils.show(msg);
   }

   public final void showLoading() {
      this.showLoading(null);
   }

   public final void showLoading(String message) {
      if (!this.isFinishing()) {
         // Closes any dialog still showing before a new one is created, so only the latest one is
         // tracked.
         this.dismissLoading();
         this.mLoadDialog = new LoadingDialog(this.getMContext(), message);
         LoadingDialog loadDialog = this.mLoadDialog;
         loadDialog.show();
      }

   }

   public final void dismissLoading() {
      try {
         if (!this.isFinishing()) {
            if (this.mLoadDialog != null) {
               LoadingDialog loadDialog = this.mLoadDialog;
               if (loadDialog.isShowing()) {
                  loadDialog = this.mLoadDialog;
                  loadDialog.dismiss();
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Register each subscription here so it is cancelled when the activity is destroyed.
    */
   public final void add(Disposable disposable) {
      this.mCompositeDisposable.add(disposable);
   }

   @Override
   protected void onDestroy() {
      if (this.mLoadDialog != null && this.mLoadDialog.isShowing()) {
         this.mLoadDialog.dismiss();
      }
      this.mLoadDialog = null;
      // The dialog is closed before disposing subscriptions, and both happen before
      // super.onDestroy().
      this.mCompositeDisposable.dispose();
      super.onDestroy();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }
}
