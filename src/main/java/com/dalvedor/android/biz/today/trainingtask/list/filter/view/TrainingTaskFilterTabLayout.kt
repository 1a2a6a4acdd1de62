/*
 * Builds a row of three equal-width text tabs that each open one menu of a linked menu layout and
 * take the highlight colour. Until setupWithMenu supplies that layout, taps only highlight; the
 * same call clears the highlight whenever the drop-down is dismissed.
 */
package com.dalvedor.android.biz.today.trainingtask.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/**
 * The training task list's three filter tabs: status (17), team and salesman (18) and period (19).
 * A tap opens that menu of the menu layout; the tab shows the option picked and is highlighted while
 * its menu is open.
 */
class TrainingTaskFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var menuLayout: TrainingTaskFilterMenuLayout? = null
    /**
     * mapOf keeps insertion order, so the tabs are added left to right as status, team, period.
     */
    private val tabs = mapOf(17 to tab("状态不限"), 18 to tab("团队不限"), 19 to tab("本月"))

    init {
        orientation = HORIZONTAL
        // Zero width with weight 1 gives the three tabs equal shares of the row.
        tabs.forEach { (type, tab) ->
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tab.setOnClickListener {
                when (type) {
                    17 -> menuLayout?.showStatusMenu()
                    18 -> menuLayout?.showSalesmanMenu()
                    else -> menuLayout?.showTimeMenu()
                }
                // The tapped tab is highlighted even when menuLayout is still null and no menu
                // opens.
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
     * Passing null matches no key, so every tab returns to the plain text colour.
     */
    private fun select(type: Int?) {
        tabs.forEach { (t, tab) ->
            tab.setTextColor(ContextCompat.getColor(context, if (t == type) R.color.colorPrimary else R.color.color_base_text1))
        }
    }

    fun setupWithMenu(dropDownMenuView: DropDownMenuView, menuLayout: TrainingTaskFilterMenuLayout) {
        this.menuLayout = menuLayout
        dropDownMenuView.setOnDismissListener { select(null) }
    }

    fun setTabTitle(type: Int, title: String) {
        // An unknown type finds no tab and is ignored.
        tabs[type]?.text = title
    }
}
