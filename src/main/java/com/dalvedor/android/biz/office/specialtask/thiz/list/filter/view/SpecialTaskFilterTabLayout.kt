/*
 * Builds a row of three equal-width tabs, left to right: type, design status and task status, each
 * starting with its default title. setupDropDownMenuView wires the taps. A tap highlights that tab
 * alone and asks the menu layout to show its list, and closing the drop-down clears every
 * highlight. The menu layout calls setTabTitle back with the chosen option's title.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.office.specialtask.thiz.list.filter.SpecialTaskType
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/**
 * The special task list's filter tabs: type, design status, task status. A tap opens that filter's
 * menu; the chosen value becomes the tab's title.
 */
class SpecialTaskFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * The linked map's insertion order fixes the left-to-right order of the tabs, and mapValues
     * keeps that order.
     */
    private val tabs = linkedMapOf(
        SpecialTaskType.TYPE_TYPE to "类型不限",
        SpecialTaskType.DESIGN_STATUS_TYPE to "设计状态不限",
        SpecialTaskType.TASK_STATUS_TYPE to "任务状态不限"
    ).mapValues { (type, title) ->
        AppCompatTextView(context).also {
            it.text = title
            it.gravity = Gravity.CENTER
            // Converts twelve density-independent pixels to pixels; at density 2.0 this gives 24.
            val padding = (12 * resources.displayMetrics.density).toInt()
            it.setPadding(padding, padding, padding, padding)
            // The tag carries the filter type on the view itself.
            it.tag = type
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    init {
        orientation = HORIZONTAL
    }

    fun setupDropDownMenuView(dropDownMenuView: DropDownMenuView, menuLayout: SpecialTaskFilterMenuLayout) {
        tabs.forEach { (type, tab) ->
            tab.setOnClickListener {
                tabs.values.forEach { it.isSelected = it == tab }
                menuLayout.showMenu(type)
            }
        }
        dropDownMenuView.setOnDismissListener { tabs.values.forEach { it.isSelected = false } }
    }

    fun setTabTitle(type: Int, title: String) {
        // An unknown type finds no tab and changes nothing.
        tabs[type]?.text = title
    }
}
