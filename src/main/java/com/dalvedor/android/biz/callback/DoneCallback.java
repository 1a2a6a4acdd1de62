package com.dalvedor.android.biz.callback;

/**
 * A callback with no arguments, invoked when something is done.
 */
public interface DoneCallback {

    void onDone();
}
