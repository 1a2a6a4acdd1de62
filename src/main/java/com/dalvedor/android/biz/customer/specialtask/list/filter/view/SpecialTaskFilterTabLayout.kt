package com.dalvedor.android.biz.customer.specialtask.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/**
 * The special task list's filter tabs: type and status. A tap opens that filter's menu; the chosen
 * value becomes the tab's title.
 */
class SpecialTaskFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    // the menu layout's keys: 17 the type menu, 18 the status menu
    private val tabs = linkedMapOf(17 to "类型不限", 18 to "状态不限").mapValues { (type, title) ->
        AppCompatTextView(context).also {
            it.text = title
            it.gravity = Gravity.CENTER
            val padding = (12 * resources.displayMetrics.density).toInt()
            it.setPadding(padding, padding, padding, padding)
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
                if (type == 17) menuLayout.showTypeMenu() else menuLayout.showStatusMenu()
            }
        }
        dropDownMenuView.setOnDismissListener { tabs.values.forEach { it.isSelected = false } }
    }

    fun setTabTitle(type: Int, title: String) {
        tabs[type]?.text = title
    }
}
