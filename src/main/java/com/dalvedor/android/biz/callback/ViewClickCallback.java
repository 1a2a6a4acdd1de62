package com.dalvedor.android.biz.callback;

import android.view.View;

/**
 * Passes a clicked view and its position to the implementer.
 */
public interface ViewClickCallback {

    void setOnClickListener(View view, int position);
}
