/*
 * Inflates the invalid-reason layout into itself and answers the text of the checked reason radio
 * button.
 */
package com.dalvedor.android.biz.customer.clue.details.thiz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.customer.R

/**
 * 无效原因：选一个原因
 */
class CustomerClueInvalidView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this view as root makes the layout's views its children, so getLabel can
        // find mRgReason.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_clue_invalid, this)
    }

    /** 选中的原因，未选为空 */
    fun getLabel(): String {
        val group = findViewById<RadioGroup>(R.id.mRgReason)
        // When nothing is checked, checkedRadioButtonId is -1, findViewById finds no view and an
        // empty string is returned.
        val checked = group.findViewById<AppCompatRadioButton>(group.checkedRadioButtonId) ?: return ""
        return checked.text.toString()
    }
}
