/*
 * Two equal-width tabs kept in insertion order, 20 then 21. A tap on 20 opens the user menu and a
 * tap on any other tab opens the status menu. select then recolours the tabs so only the tapped
 * one is colorPrimary. The dismiss listener calls select(null), which matches no key and restores
 * both. menuLayout stays null until setupWithMenu, so earlier taps only recolour.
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
 * The visitor list's two filter tabs: whose visitors (20) and visitor type (21). A tap opens that
 * menu of the menu layout; the tab shows the option picked and is highlighted while its menu is open.
 */
class VisitorDynamicFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var menuLayout: VisitorDynamicFilterMenuLayout? = null
    private val tabs = mapOf(20 to tab("我分享的"), 21 to tab("类型不限"))

    init {
        orientation = HORIZONTAL
        tabs.forEach { (type, tab) ->
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tab.setOnClickListener {
                if (type == 20) menuLayout?.showUserMenu() else menuLayout?.showStatusMenu()
                select(type)
            }
        }
    }

    private fun tab(text: String) = AppCompatTextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        // setPadding takes raw pixels, not dp.
        setPadding(0, 24, 0, 24)
    }

    private fun select(type: Int?) {
        tabs.forEach { (t, tab) ->
            tab.setTextColor(ContextCompat.getColor(context, if (t == type) R.color.colorPrimary else R.color.color_base_text1))
        }
    }

    fun setupWithMenu(dropDownMenuView: DropDownMenuView, menuLayout: VisitorDynamicFilterMenuLayout) {
        this.menuLayout = menuLayout
        dropDownMenuView.setOnDismissListener { select(null) }
    }

    /**
     * A type with no tab is ignored.
     */
    fun updateTitle(type: Int, title: String) {
        tabs[type]?.text = title
    }
}
