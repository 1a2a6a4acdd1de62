/*
 * Base for bottom-anchored dialogs that sizes the window to full width and to the screen height
 * minus the status bar, with a bottom slide animation. It also gives subclasses access to the host
 * activity.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.match

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.ScreenUtils
import com.dalvedor.android.biz.common.utils.StatusBarUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.widget.dialog.BaseDialog

abstract class BaseAccountDialog(context: Context) : BaseDialog(context, 0.6f, Gravity.BOTTOM) {

  init {
    setupWindow()
  }

  private fun setupWindow() {
    setSize(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ScreenUtils.getScreenHeight(mContext) - StatusBarUtils.getStatusBarHeight(mContext)
    )
    window?.setWindowAnimations(R.style.DialogWindowBottomAnimation)
  }

  fun showToast(message: String?) {
    getActivity().showToast(message)
  }

  /**
   * The context must be a BizActivity; any other context makes this cast throw.
   */
  fun getActivity(): BizActivity {
    return mContext as BizActivity
  }

}
