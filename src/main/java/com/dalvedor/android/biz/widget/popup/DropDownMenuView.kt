package com.dalvedor.android.biz.widget.popup

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 下拉菜单：盖在列表上的一层，放着筛选菜单；show 显示，dismiss（或点菜单外的阴影）收起
 */
class DropDownMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var dismissListener: (() -> Unit)? = null

    init {
        visibility = GONE
        setOnClickListener { dismiss() }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun show() {
        visibility = VISIBLE
    }

    fun dismiss() {
        if (visibility != VISIBLE) return
        visibility = GONE
        dismissListener?.invoke()
    }
}
