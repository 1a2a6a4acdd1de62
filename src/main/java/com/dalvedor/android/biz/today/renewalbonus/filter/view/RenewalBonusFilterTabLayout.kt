/*
 * Builds two equal-width text tabs, keyed 17 and 18, for a menu layout that is supplied later
 * through setupWithMenu. A tap asks that menu layout to show one of its menus, then recolors the
 * tabs so only the tapped one uses color_base_text4. When the drop-down closes, the tabs return to
 * color_base_text1. setTabTitle lets the owner show the chosen filter on a tab.
 */
package com.dalvedor.android.biz.today.renewalbonus.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/** The two filter tabs of the renewal bonus: staff (17) and state (18); a tap opens its menu. */
class RenewalBonusFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var menuLayout: RenewalBonusFilterMenuLayout? = null
    /**
     * mapOf keeps insertion order, so tab 17 is added to the left of tab 18.
     */
    private val tabs = mapOf(17 to tab("员工不限"), 18 to tab("状态不限"))

    init {
        orientation = HORIZONTAL
        tabs.forEach { (type, tab) ->
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tab.setOnClickListener {
                // Until setupWithMenu runs, menuLayout is null, and a tap only recolors the tabs.
                if (type == 17) menuLayout?.showBusinessMenu() else menuLayout?.showEmployeeMenu()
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
     * Passing null matches no key, so every tab goes back to the plain color.
     */
    private fun select(type: Int?) {
        tabs.forEach { (t, tab) ->
            tab.setTextColor(ContextCompat.getColor(context, if (t == type) R.color.color_base_text4 else R.color.color_base_text1))
        }
    }

    fun setupWithMenu(dropDownMenuView: DropDownMenuView, menuLayout: RenewalBonusFilterMenuLayout) {
        this.menuLayout = menuLayout
        dropDownMenuView.setOnDismissListener { select(null) }
    }

    /**
     * A type other than 17 or 18 finds no tab and changes nothing.
     */
    fun setTabTitle(type: Int, title: String) {
        tabs[type]?.text = title
    }
}
