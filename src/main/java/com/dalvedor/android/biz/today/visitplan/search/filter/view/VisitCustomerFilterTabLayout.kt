/*
 * Both tabs live in a map keyed by tab type, and clicks, highlighting and title updates all go
 * through that key. Until setupWithMenu runs, menuLayout is null and a tap only highlights its
 * tab. setupWithMenu also makes closing the drop-down clear every highlight.
 */
package com.dalvedor.android.biz.today.visitplan.search.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/**
 * The customer search's two filter tabs: team (17) and salesman (18). A tap opens that menu of the
 * menu layout; the tab shows the option picked and is highlighted while its menu is open.
 */
class VisitCustomerFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var menuLayout: VisitCustomerFilterMenuLayout? = null
    /**
     * mapOf keeps insertion order, so the 17 tab is added first and sits at the start of the row.
     */
    private val tabs = mapOf(17 to tab("团队不限"), 18 to tab("业务员不限"))

    init {
        orientation = HORIZONTAL
        tabs.forEach { (type, tab) ->
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tab.setOnClickListener {
                if (type == 17) menuLayout?.showTeamMenu() else menuLayout?.showSalesmanMenu()
                select(type)
            }
        }
    }

    private fun tab(text: String) = AppCompatTextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        // The padding is in raw pixels, not scaled by density.
        setPadding(0, 24, 0, 24)
    }

    /**
     * null matches no tab, so every tab returns to the base text colour.
     */
    private fun select(type: Int?) {
        tabs.forEach { (t, tab) ->
            tab.setTextColor(ContextCompat.getColor(context, if (t == type) R.color.colorPrimary else R.color.color_base_text1))
        }
    }

    fun setupWithMenu(dropDownMenuView: DropDownMenuView, menuLayout: VisitCustomerFilterMenuLayout) {
        this.menuLayout = menuLayout
        dropDownMenuView.setOnDismissListener { select(null) }
    }

    fun setText(type: Int, title: String) {
        // A type not in the map is ignored.
        tabs[type]?.text = title
    }
}
