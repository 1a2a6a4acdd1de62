/*
 * Builds, in code, a single full-width tab that opens the tag drop-down. Each time the tab opens
 * the menu, the menu is first restored to its last confirmed choice. The menu writes the chosen
 * name back through setTabText.
 */
package com.dalvedor.android.biz.today.note.filter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/** The note list's filter bar: one tab, the tags ("标签不限" until some are chosen), opening the tag menu. */
class NoteFilterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val tagTab = AppCompatTextView(context).apply {
        text = "标签不限"
        gravity = Gravity.CENTER
        // 44 dp converted to pixels with the screen density; for example, density 3 gives 132 px.
        minHeight = (44 * resources.displayMetrics.density).toInt()
    }

    init {
        // A width of 0 with weight 1 lets the only tab fill the whole row.
        addView(tagTab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun bindMenuLayout(dropDownMenuView: DropDownMenuView, menuLayout: NoteFilterMenuLayout) {
        tagTab.setOnClickListener {
            // restoreTag runs before show, so choices left unconfirmed the last time the menu was
            // open are discarded.
            menuLayout.restoreTag()
            dropDownMenuView.show()
        }
    }

    fun setTabText(text: String) {
        tagTab.text = text
    }
}
