/*
 * Builds one equal-width tab per entry of tabs. A tap routes to the matching menu of the linked
 * menu layout and then highlights that tab alone. mapOf keeps insertion order, so the tabs run 17,
 * 18, 19 from left to right. Dismissing the drop-down clears every highlight through select(null),
 * and picked titles come back in by type through updateTabTitle.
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

/**
 * The customer list's three filter tabs: whose customers (17), employee (18) and customer type (19).
 * The employee and type tabs can be switched off (for "我匹配的").
 */
class CustomerDynamicFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var menuLayout: CustomerDynamicFilterMenuLayout? = null
    private val tabs = mapOf(17 to tab("我的客户"), 18 to tab("员工不限"), 19 to tab("类型不限"))

    init {
        orientation = HORIZONTAL
        tabs.forEach { (type, tab) ->
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tab.setOnClickListener {
                // Any type other than 17 and 18 falls through to the type menu, and 19 is the only
                // such key in the map.
                when (type) {
                    17 -> menuLayout?.showBusinessMenu()
                    18 -> menuLayout?.showEmployeeMenu()
                    else -> menuLayout?.showCustomerDynamicTypeMenu()
                }
                select(type)
            }
        }
    }

    private fun tab(text: String) = AppCompatTextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 24)
    }

    /**
     * null matches no key, so every tab returns to the base colour.
     */
    private fun select(type: Int?) {
        tabs.forEach { (t, tab) ->
            tab.setTextColor(ContextCompat.getColor(context, if (t == type) R.color.colorPrimary else R.color.color_base_text1))
        }
    }

    fun setupWithMenu(dropDownMenuView: DropDownMenuView, menuLayout: CustomerDynamicFilterMenuLayout) {
        this.menuLayout = menuLayout
        dropDownMenuView.setOnDismissListener { select(null) }
    }

    fun updateTabTitle(type: Int, title: String) {
        // A type with no tab finds nothing and is ignored.
        tabs[type]?.text = title
    }

    /** Switches the employee and type tabs on or off. */
    fun setTabEnabled(enabled: Boolean) {
        // A disabled view does not run its click listener on touch, so these tabs open no menu
        // while switched off. Their titles stay as they were.
        tabs[18]?.isEnabled = enabled
        tabs[19]?.isEnabled = enabled
    }
}
