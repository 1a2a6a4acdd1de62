/*
 * Draws four equal-width stage labels in a row and highlights every stage up to a given status.
 * The init block adds the labels and starts with none reached. setStepStatus can be called again
 * at any time to recolor them.
 */
package com.dalvedor.android.biz.customer.company.task.activity

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.biz.customer.R

/**
 * 商机阶段：创建商机、方案沟通、谈判报价、赢单签约，已到的阶段高亮
 */
class OpportunityStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val steps = listOf("创建商机", "方案沟通", "谈判报价", "赢单签约")

    init {
        orientation = HORIZONTAL
        for (step in steps) {
            addView(TextView(context).apply {
                text = step
                gravity = Gravity.CENTER
                setPadding(0, 12, 0, 12)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // A status of 0 leaves every label unreached.
        setStepStatus(0)
    }

    /** Steps up to the given status (1 to 4) are marked reached. */
    fun setStepStatus(status: Int) {
        for (i in 0 until childCount) {
            // Index i counts as reached when i < status. Status 2 highlights the first two labels,
            // 4 or more highlights all four, and zero or a negative status highlights none.
            val reached = i < status
            (getChildAt(i) as TextView).apply {
                isSelected = reached
                setTextColor(ContextCompat.getColor(context, if (reached) R.color.colorPrimary else R.color.color_base_text3))
            }
        }
    }
}
