package com.dalvedor.android.biz.today.note.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/**
 * The note list's tag menu (a NoteTagFilterView): confirming closes it, shows the choice on the tab
 * and reports the chosen tag ids ("" for all); cancelling only closes it.
 */
class NoteFilterMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val tagFilterView = NoteTagFilterView(context)
    private var listener: ((String) -> Unit)? = null

    init {
        addView(tagFilterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindMenu(dropDownMenuView: DropDownMenuView, tabLayout: NoteFilterTabLayout, listener: (String) -> Unit) {
        this.listener = listener
        tagFilterView.setOnResultListener { tagIds, name ->
            dropDownMenuView.dismiss()
            if (name.isNotEmpty()) {
                tabLayout.setTabText(name)
                listener(tagIds)
            }
        }
    }

    /** Shows the last confirmed choice again. */
    fun restoreTag() = tagFilterView.resetSelected()

    /** Starts without tags: the list loads with all of them. */
    fun resetTag() {
        tagFilterView.resetSelected()
        listener?.invoke("")
    }
}
