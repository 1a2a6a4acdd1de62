package com.dalvedor.android.biz.widget.popup

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The drop-down under a list's filter tabs: a dimmed layer holding the filter menu. show() opens it,
 * dismiss() (or a tap on the dimmed part) closes it and tells the dismiss listener, so the tabs reset.
 */
class DropDownMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var onDismissListener: (() -> Unit)? = null
    private var onChangeListener: OnDropDownMenuChangeListener? = null

    interface OnDropDownMenuChangeListener {
        fun onOpened()
        fun onClosed()
    }

    fun setOnDropDownMenuChangeListener(listener: OnDropDownMenuChangeListener?) {
        onChangeListener = listener
    }

    init {
        visibility = GONE
        setBackgroundColor(0x66000000)
        setOnClickListener { dismiss() }
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissListener = listener
    }

    fun show() {
        visibility = VISIBLE
        onChangeListener?.onOpened()
    }

    fun isShowing() = visibility == VISIBLE

    fun showMenu() = show()

    /** An item of the menu was chosen: the menu closes. */
    fun itemClick() = dismiss()

    fun dismiss() {
        if (visibility != VISIBLE) return
        visibility = GONE
        onDismissListener?.invoke()
        onChangeListener?.onClosed()
    }
}
