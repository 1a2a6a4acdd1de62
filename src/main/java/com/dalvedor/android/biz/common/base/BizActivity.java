/*
 * Base activity that inflates the subclass layout into the swipe-back content frame and then calls
 * initView, initEvent and initData in that order. It keeps at most one loading dialog: showLoading
 * replaces any earlier dialog, updateLoading and dismissLoading act only on a dialog that is
 * showing while the activity is not finishing, and onDestroy dismisses the dialog and drops it.
 */
package com.dalvedor.android.biz.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvedor.android.base.swipeback.SwipeBackActivity;
import com.dalvedor.android.biz.widget.load.LoadingDialog;
import com.hjq.toast.ToastUtils;

/**
 * 添加常用方法和功能
 *
 * mContext
 * toast,loading
 */
public abstract class BizActivity extends SwipeBackActivity implements IBizView {
   private View mContentView;
   private LoadingDialog mLoadDialog;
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
      // Inflated with a null parent, then added to mFrameLayoutContent from SwipeBackActivity, so
      // the swipe-back container stays the real content root.
      View contentView = LayoutInflater.from(context).inflate(this.getLayoutId(), null);
      this.mContentView = contentView;
      FrameLayout frameLayoutContent = this.mFrameLayoutContent;
      frameLayoutContent.addView(this.mContentView);
      // initView gets the inflated root before events are wired and data loads, so later hooks can
      // rely on views being bound.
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
         // Dismissing first keeps a second showLoading call from leaving the earlier dialog on
         // screen with no reference left to close it.
         this.dismissLoading();
         this.mLoadDialog = new LoadingDialog(this.getMContext(), message);
         LoadingDialog loadDialog = this.mLoadDialog;
         loadDialog.show();
      }

   }

   public final void updateLoading(String message) {
      // Any failure while updating is printed and swallowed, so a dialog problem never crashes the
      // caller.
      try {
         if (!this.isFinishing()) {
            if (this.mLoadDialog != null) {
               LoadingDialog loadDialog = this.mLoadDialog;
               if (loadDialog.isShowing()) {
                  loadDialog = this.mLoadDialog;
                  loadDialog.updateMessage(message);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void dismissLoading() {
      try {
         // While finishing, this does nothing; onDestroy dismisses the dialog in that case.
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

   @Override
   protected void onDestroy() {
      // Dismisses a dialog that is still showing, then drops the reference.
      if (this.mLoadDialog != null && this.mLoadDialog.isShowing()) {
         this.mLoadDialog.dismiss();
      }
      this.mLoadDialog = null;
      super.onDestroy();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }
}
