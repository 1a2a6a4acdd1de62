/*
 * A single callback that takes no arguments and returns nothing.
 */
package com.dalvedor.android.biz.mine.qrcode.interf;

public interface OnAddClickListener {
    void onAddClick();
}
