/*
 * A badge driven only by update, which sets the text and the visibility together. onMeasure
 * shrinks the view to a fixed square whenever the text is empty. For example, update(150) shows
 * "99+", update(-3) shows an empty, visible square of mDotSize, and update(0) hides the badge.
 */
package com.dalvedor.android.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.R;

/**
 * 红点提示：count > 0 显示数字（超过 99 显示 99+），count < 0 只显示红点，count == 0 隐藏。
 */
public class RedDotTips extends AppCompatTextView {
    private final int mDotSize;

    public RedDotTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The dot's 8dp side, used in place of the 16dp minimum size whenever there is no text.
        mDotSize = (int) (8 * density);
        int padding = (int) (4 * density);
        setBackgroundResource(R.drawable.biz_shape_red_dot_tips);
        setTextColor(0xFFFFFFFF);
        setTextSize(10f);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setPadding(padding, 0, padding, 0);
        setVisibility(View.GONE);
    }

    public void update(int count) {
        setText(count <= 0 ? "" : count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 无数字时只画一个小红点
        if (length() == 0) {
            // Ignores the parent's measure specs and the minimum sizes, so every negative count
            // yields the same small dot.
            setMeasuredDimension(mDotSize, mDotSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
