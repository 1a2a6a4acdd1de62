/*
 * A linear layout manager whose vertical scrolling can be turned off through setScrollEnabled; its
 * one constructor starts with scrolling on.
 */
package com.dalvedor.android.biz.widget.widget;

public class CustomLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager
{
    private boolean scrollEnabled;
    
    public void setScrollEnabled(boolean flag)
    {
        this.scrollEnabled = flag;
    }
    
    @Override
    public boolean canScrollVertically()
    {
        // With the switch on, the result is whatever the parent reports.
        return this.scrollEnabled && super.canScrollVertically();
    }
    
    public CustomLinearLayoutManager(android.content.Context context)
    {
        super(context);
        this.scrollEnabled = true;
    }
}
