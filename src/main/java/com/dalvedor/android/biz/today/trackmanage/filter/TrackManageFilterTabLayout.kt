/*
 * Builds a row of equal-width text tabs keyed by filter type code. A tap opens the matching menu
 * of the attached menu layout, then highlights that tab. Call setupWithMenu first; until then a
 * tap only changes the highlight. Closing the drop-down clears every highlight, and setTabTitle
 * lets the caller show the chosen value on a tab.
 */
package com.dalvedor.android.biz.today.trackmanage.filter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/** The four follow-up filter tabs: city (17), tag (18), staff (19) and period (20); a tap opens its menu. */
class TrackManageFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var menuLayout: TrackManageTilterMenuLayout? = null
    /**
     * mapOf keeps insertion order, so the tabs are added left to right as 17, 18, 19, 20.
     */
    private val tabs = mapOf(17 to tab("城市不限"), 18 to tab("标签不限"), 19 to tab("员工不限"), 20 to tab("本月"))

    init {
        orientation = HORIZONTAL
        tabs.forEach { (type, tab) ->
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tab.setOnClickListener {
                // Any type other than 17 to 19 opens the period menu; in this map that is only 20.
                when (type) {
                    17 -> menuLayout?.showCityMenu()
                    18 -> menuLayout?.showTrackTypeMenu()
                    19 -> menuLayout?.showEmployeeMenu()
                    else -> menuLayout?.showTimeMenu()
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
     * Null matches no key, so passing it returns every tab to the plain colour.
     */
    private fun select(type: Int?) {
        tabs.forEach { (t, tab) ->
            tab.setTextColor(ContextCompat.getColor(context, if (t == type) R.color.color_base_text4 else R.color.color_base_text1))
        }
    }

    fun setupWithMenu(dropDownMenuView: DropDownMenuView, menuLayout: TrackManageTilterMenuLayout) {
        this.menuLayout = menuLayout
        dropDownMenuView.setOnDismissListener { select(null) }
    }

    fun setTabTitle(type: Int, title: String) {
        tabs[type]?.text = title
    }
}
