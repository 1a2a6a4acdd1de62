package com.dalvedor.android.biz.widget.popup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A drop-down menu laid over the content below a filter bar: its child (the menu) shows on a dimmed
 * background; a tap on the background, a chosen item or dismiss() closes it and tells the listener.
 */
class DropDownMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var onDismissListener: (() -> Unit)? = null

    init {
        visibility = GONE
        setBackgroundColor(Color.parseColor("#66000000"))
        setOnClickListener { dismiss() }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    fun isShowing() = visibility == VISIBLE

    fun show() {
        visibility = VISIBLE
    }

    fun showMenu() = show()

    fun dismiss() {
        if (!isShowing()) return
        visibility = GONE
        onDismissListener?.invoke()
    }

    /** An item of the menu was chosen. */
    fun itemClick() = dismiss()
}
