/*
 * Lays out two equal-width text tabs side by side, status first and time second, each starting
 * with a default title. After setupWithMenu links them to a SmallProgramRegisterFilterMenuLayout,
 * a tap opens that tab's menu, and setTabTitle shows the chosen option on the matching tab.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.office.specialtask.smallprogram.list.filter.SmallProgramRegisterType

/**
 * The registration list's filter tabs: status and period; a tap opens that filter's menu.
 */
class SmallProgramRegisterFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Each tab() call adds its view as it is made, so the order of declaration sets the
     * left-to-right order.
     */
    private val statusTab = tab("状态不限")
    private val timeTab = tab("本年")

    init {
        orientation = HORIZONTAL
    }

    private fun tab(title: String) = AppCompatTextView(context).also {
        it.text = title
        it.gravity = Gravity.CENTER
        // 12 dp in pixels; at density 2.0 that is 24 px on each side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        it.setPadding(padding, padding, padding, padding)
        // Zero width with weight 1 gives each tab half the row.
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setupWithMenu(menuLayout: SmallProgramRegisterFilterMenuLayout) {
        statusTab.setOnClickListener { menuLayout.showStatusMenu() }
        timeTab.setOnClickListener { menuLayout.showTimeMenu() }
    }

    /**
     * Any menuType other than STATUS_TYPE goes to the time tab.
     */
    fun setTabTitle(menuType: Int, title: String) {
        (if (menuType == SmallProgramRegisterType.STATUS_TYPE) statusTab else timeTab).text = title
    }
}
