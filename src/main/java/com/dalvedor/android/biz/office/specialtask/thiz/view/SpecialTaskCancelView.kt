/*
 * Shows a cancel form inflated from its layout, with two tap labels and a note field. Callers read
 * the chosen label and the note through the two getters. The selection lives only in the labels'
 * isSelected flags, which the click listeners set.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.office.R
import kotlinx.android.synthetic.main.biz_office_layout_special_task_cancel.view.*

class SpecialTaskCancelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with this as parent attaches the layout's children to this view. It must run
        // before initView, because the synthetic view references resolve against those children.
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_special_task_cancel, this)
        initView()
    }

    // The two labels act as a single choice: selecting one deselects the other
    private fun initView() {
        mTvLabel1.setOnClickListener {
            mTvLabel1.isSelected = true
            mTvLabel2.isSelected = false
        }
        mTvLabel2.setOnClickListener {
            mTvLabel1.isSelected = false
            mTvLabel2.isSelected = true
        }
    }

    fun getLabel(): String {
        // Label 1 is checked first, so it wins if both are ever selected. With neither selected,
        // the result is an empty string.
        return if (mTvLabel1.isSelected) {
            mTvLabel1.text.toString().trim()
        } else if (mTvLabel2.isSelected) {
            mTvLabel2.text.toString().trim()
        } else {
            ""
        }
    }

    fun getNoteInformation(): String {
        // The result is trimmed, so a note of only spaces reads as empty.
        return mEtNoteInformation.text.toString().trim()
    }
}
