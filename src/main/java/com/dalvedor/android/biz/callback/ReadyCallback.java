package com.dalvedor.android.biz.callback;

/**
 * A callback with no arguments, invoked when something is ready.
 */
public interface ReadyCallback {

    void onReady();
}
