/*
 * Shows a horizontal row of one-digit numeric input boxes for entering a verification code. The
 * constructor reads styled attributes and then builds etTextCount EditTexts, each capped at one
 * character and watched by this view. After any box changes, focus moves to the leftmost empty box
 * and the registered listener is notified. clear() empties the boxes through the same watcher
 * path.
 */
package com.dalvedor.android.biz.widget.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.dalvedor.android.R
import com.dalvedor.android.biz.common.utils.DensityUtils

/**
 * com.dalvedor.android.biz.widget.widget
 *
 * 验证码输入
 *
 */
class VerificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TextWatcher {

    private var mOnTextChangeListener: OnTextChangeListener? = null
    private var lastEtisEmpty = true//最后一个EditText是否为空

    /**
     * Sets how many boxes are created. focus() and clear() assume that the children at indexes 0
     * until etTextCount are all EditTexts.
     */
    private var etTextCount = 4//输入框的个数

    private var etBackGroundColor = Color.BLACK
    private var etTextColor = Color.BLACK
    private var etBackGround = 0

    private var etWidth = 0f
    private var wtWidthPercent = 0f

    private var etLineColor = 0
    private var etLineHeight = 0f


    init {
        orientation = HORIZONTAL
        //对属性进行读取
        var attribute =
            context.obtainStyledAttributes(attrs, R.styleable.VerificationView)

        etTextCount = attribute.getInteger(R.styleable.VerificationView_TextCount, 4)
        etBackGround = attribute.getResourceId(R.styleable.VerificationView_BackgroundResource, 0)
        etBackGroundColor =
            attribute.getColor(R.styleable.VerificationView_BackgroundColor, Color.BLACK)
        etTextColor = attribute.getColor(R.styleable.VerificationView_TextColor, Color.BLACK)
        etWidth = attribute.getDimension(R.styleable.VerificationView_Width, 0f)
        wtWidthPercent = attribute.getFloat(R.styleable.VerificationView_WidthPercent, 1f)

        etLineColor = attribute.getColor(R.styleable.VerificationView_LineColor, Color.BLACK)
        etLineHeight = attribute.getDimension(R.styleable.VerificationView_LineHeight, 1f)

        // Recycles the typed array, which must happen only after every attribute above has been
        // read.
        attribute.recycle()

        //代码创建EditText对象
        for (i in 0 until etTextCount) {
            var et = EditText(context)
            // Each box is a 40dp square with 5dp margins on the left and right, so the default 4
            // boxes span 4 × 50 = 200dp.
            var size = DensityUtils.dpToPx(context, 40f)
            var lp = ViewGroup.MarginLayoutParams(
                size,
                size
            )
            var margin = DensityUtils.dpToPx(context, 5f)
            lp.setMargins(margin, 0, margin, 0)
            et.layoutParams = lp
            et.gravity = Gravity.CENTER
            et.includeFontPadding = false

            //有指定背景
            if (etBackGround != 0) {
                et.setBackgroundResource(etBackGround)
            }

            et.setEms(1)
            et.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            et.setTextColor(etTextColor)
            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

            // One watcher is shared by all boxes, so the callbacks cannot tell which box changed
            // and focus() rescans all of them.
            et.addTextChangedListener(this)
            // The one-character cap means a single keystroke fills a box, and afterTextChanged
            // then moves focus onward.
            et.filters = arrayOf(InputFilter.LengthFilter(1))

            addView(et)

        }


    }

    /**
     * 在变化前调用
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

        //取最后一个输入框
        var et:EditText = getChildAt(etTextCount - 1) as EditText
        //是否为空
        lastEtisEmpty = et.text.isEmpty()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        synchronized(this) {
            focus()
        }
        mOnTextChangeListener?.onChange()
    }

    /**
     * Scans left to right. For boxes "1", "", "3", "", box 1 gets focus. If every box is full, no
     * focus request is made.
     */
    private fun focus() {
        //遍历输入框，遇到为空的输入框时，自动获得焦点
        for (i in 0 until etTextCount) {
            var et = getChildAt(i) as EditText
            if (et.text.isEmpty()) {
                et.requestFocus()
                break
            }
        }
    }

    /**
     * 设置监听器
     */
    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        // Only one listener is kept, so each call replaces the previous one.
        mOnTextChangeListener = listener
    }

    /**
     * 数据改变的回调接口
     */
    interface OnTextChangeListener {
        fun onChange()
    }

    /**
     * 清除已经输入的内容
     */
    fun clear() {
        // setText fires afterTextChanged for every box, even one that is already empty. The
        // listener is therefore called etTextCount times, and focus ends on box 0.
        for (i in 0 until etTextCount) {
            var et = getChildAt(i) as EditText
            et.setText("")
        }
    }

}
