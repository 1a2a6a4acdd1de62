/*
 * Base for goods dialogs that sit at the bottom of the screen. The init block sizes the window to
 * full width and 462dp high and sets a bottom-slide animation. Toasts are routed through the
 * hosting activity.
 */
package com.dalvedor.android.biz.office.order.v2.goods.base

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.widget.dialog.BaseDialog

abstract class BaseGoodsDialog(context: Context) : BaseDialog(context, 0.6f, Gravity.BOTTOM) {

    init {
        initView()
    }

    private fun initView() {
        setSize(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mContext, 462f))
        window?.setWindowAnimations(R.style.DialogWindowBottomAnimation)
    }

    fun showToast(message: String?) {
        activity.showToast(message)
    }

    /**
     * The cast runs on every read. If the dialog was created with a context that is not a
     * BizActivity, calling this getter or showToast throws ClassCastException.
     */
    val activity: BizActivity
        get() = mContext as BizActivity

}
