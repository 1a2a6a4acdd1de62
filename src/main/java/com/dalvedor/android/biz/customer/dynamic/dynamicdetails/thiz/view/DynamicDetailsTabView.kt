package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.widget.RedDotTips

/** A tab of the dynamics screen: its title and a red dot while there is something unread. */
class DynamicDetailsTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = AppCompatTextView(context)
    private val dotView = RedDotTips(context, null)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(titleView)
        addView(dotView)
        dotView.update(0)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /** -1 shows the dot, 0 hides it, a positive count shows the count (as RedDotTips does). */
    fun updateCount(count: Int) {
        dotView.update(count)
    }
}
