/*
 * Builds three equal-width text tabs in code and sends each tap to the matching drop-down of the
 * filter menu layout, which is attached later through setupWithMenu. Tab colour is the only
 * selection state. A tap paints its own tab in the primary colour and every other tab in the base
 * text colour. The drop-down's dismiss listener repaints all of them in the base colour. Titles
 * are replaced from outside by type key.
 */
package com.dalvedor.android.biz.office.express.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/**
 * The express list's three filter tabs: status (17), sender (18) and goods (19). A tap opens that menu
 * of the menu layout; the tab shows the option picked and is highlighted while its menu is open.
 */
class ExpressListFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var menuLayout: ExpressListFilterMenuLayout? = null
    /**
     * mapOf keeps insertion order, so the tabs are added left to right as 17, 18, 19.
     */
    private val tabs = mapOf(17 to tab("状态不限"), 18 to tab("寄件人不限"), 19 to tab("物品不限"))

    init {
        orientation = HORIZONTAL
        // Width 0 with weight 1 gives each tab an equal third of the row.
        tabs.forEach { (type, tab) ->
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tab.setOnClickListener {
                // menuLayout is null until setupWithMenu runs; a tap before that opens nothing,
                // yet the tab is still highlighted.
                when (type) {
                    17 -> menuLayout?.showStatusMenu()
                    18 -> menuLayout?.showSenderMenu()
                    else -> menuLayout?.showGoodsMenu()
                }
                select(type)
            }
        }
    }

    private fun tab(text: String) = AppCompatTextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        // setPadding takes pixels, so the 24 is not scaled by screen density.
        setPadding(0, 24, 0, 24)
    }

    /**
     * Passing null, as the dismiss listener does, matches no key, so every tab goes back to the
     * base colour.
     */
    private fun select(type: Int?) {
        tabs.forEach { (t, tab) ->
            tab.setTextColor(ContextCompat.getColor(context, if (t == type) R.color.colorPrimary else R.color.color_base_text1))
        }
    }

    fun setupWithMenu(dropDownMenuView: DropDownMenuView, menuLayout: ExpressListFilterMenuLayout) {
        this.menuLayout = menuLayout
        dropDownMenuView.setOnDismissListener { select(null) }
    }

    fun setTabTitle(type: Int, title: String) {
        // A type with no tab finds nothing and is ignored.
        tabs[type]?.text = title
    }
}
