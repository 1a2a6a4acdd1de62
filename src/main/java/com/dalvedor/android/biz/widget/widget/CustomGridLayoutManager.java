/*
 * Adds a switch that can block vertical scrolling to a grid layout manager; each constructor turns
 * the switch on, so a new manager scrolls as a plain grid would until setScrollEnabled(false) is
 * called.
 */
package com.dalvedor.android.biz.widget.widget;

public class CustomGridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager
{
    private boolean scrollEnabled;
    
    public void setScrollEnabled(boolean flag)
    {
        this.scrollEnabled = flag;
    }
    
    @Override
    public boolean canScrollVertically()
    {
        // The switch can only remove vertical scrolling: a horizontal grid still returns false
        // here, since the parent check fails.
        return this.scrollEnabled && super.canScrollVertically();
    }
    
    public CustomGridLayoutManager(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.scrollEnabled = true;
    }
    
    public CustomGridLayoutManager(android.content.Context context, int spanCount, int orientation, boolean reverseLayout)
    {
        super(context, spanCount, orientation, reverseLayout);
        this.scrollEnabled = true;
    }
    
    public CustomGridLayoutManager(android.content.Context context, int spanCount)
    {
        super(context, spanCount);
        this.scrollEnabled = true;
    }
}
