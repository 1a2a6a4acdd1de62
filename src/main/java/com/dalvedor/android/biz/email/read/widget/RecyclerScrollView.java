/*
 * RecyclerView that ignores its parent's height constraint and measures as tall as its content, so
 * every row lays out inside an enclosing scrolling container.
 */
package com.dalvedor.android.biz.email.read.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollView extends RecyclerView {
    public RecyclerScrollView(Context context) {
        super(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The top two MeasureSpec bits hold the mode, so the size must fit in the remaining 30
        // bits; Integer.MAX_VALUE >> 2 is 536870911, a practically unbounded AT_MOST limit.
        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
