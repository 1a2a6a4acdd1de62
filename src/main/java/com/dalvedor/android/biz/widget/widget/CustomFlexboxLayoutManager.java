package com.dalvedor.android.biz.widget.widget;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * A FlexboxLayoutManager whose vertical scrolling can be switched off, for tag grids inside a
 * scrolling list (as CustomLinearLayoutManager does for lists).
 */
public class CustomFlexboxLayoutManager extends FlexboxLayoutManager {
    private boolean scrollEnabled = true;

    public CustomFlexboxLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
