package com.dalvedor.android.biz.interf;

/**
 * A bottom-tab page that reacts when its tab, already selected, is tapped again.
 */
public interface OnTabReselectListener {

    void onTabReselect();
}
