/*
 * Has only the attribute-set constructor, so it is built by layout inflation. The primary colour
 * becomes the spinner's only colour.
 */
package com.dalvedor.android.biz.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvedor.android.R;

/**
 * 下拉刷新布局，进度圈使用应用主色。
 */
public class DalvedorSwipeRefreshLayout extends SwipeRefreshLayout {

    public DalvedorSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.colorPrimary);
    }
}
