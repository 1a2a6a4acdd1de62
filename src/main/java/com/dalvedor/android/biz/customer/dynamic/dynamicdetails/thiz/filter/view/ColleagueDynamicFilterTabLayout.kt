/*
 * A single full-width tab opens the employee menu of the linked menu layout and turns colorPrimary
 * while that menu is up. The drop-down's dismiss listener restores the base colour. menuLayout
 * starts null and the click calls it through a safe call, so until setupWithMenu runs a tap only
 * recolours the tab.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/** The colleague list's one filter tab: the employee (22), picked team by team. */
class ColleagueDynamicFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var menuLayout: ColleagueDynamicFilterMenuLayout? = null
    private val tab = AppCompatTextView(context).apply {
        text = "员工不限"
        gravity = Gravity.CENTER
        // setPadding takes raw pixels, not dp.
        setPadding(0, 24, 0, 24)
    }

    init {
        orientation = HORIZONTAL
        addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        tab.setOnClickListener {
            menuLayout?.showEmployeeMenu()
            tab.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }

    fun setupWithMenu(dropDownMenuView: DropDownMenuView, menuLayout: ColleagueDynamicFilterMenuLayout) {
        this.menuLayout = menuLayout
        dropDownMenuView.setOnDismissListener { tab.setTextColor(ContextCompat.getColor(context, R.color.color_base_text1)) }
    }

    fun setTabTitle(type: Int, title: String) {
        // Only type 22 changes the tab. A title for any other menu type is ignored, so a caller
        // can pass every change here.
        if (type == 22) tab.text = title
    }
}
