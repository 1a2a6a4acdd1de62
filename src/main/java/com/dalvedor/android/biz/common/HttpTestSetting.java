/*
 * Stores one on/off switch in its own private preferences file. It reads and writes it through the
 * application-wide context from BizApplication, so callers need no Context of their own.
 */
package com.dalvedor.android.biz.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvedor.android.biz.common.base.BizApplication;

public final class HttpTestSetting {
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String PREFS_NAME = "com.dalvedor.soft.fanxunren.httptestenable";
    private static final java.lang.String HTTP_TEST_ENABLE = "http_test_enable_v1";
    public static final com.dalvedor.android.biz.common.HttpTestSetting INSTANCE = new HttpTestSetting();
    
    public final boolean getHttpTestEnabled() {
        // The switch reads false until it is first set.
        return BizApplication.Companion.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(HTTP_TEST_ENABLE, false);
    }
    
    /**
     * Saves with apply, so getHttpTestEnabled sees the new value at once while the disk write
     * finishes in the background.
     */
    public final void setHttpTestEnabled(boolean value) {
        SharedPreferences.Editor editor = BizApplication.Companion.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(HTTP_TEST_ENABLE, value);
        editor.apply();
    }
    
    private HttpTestSetting() {
        super();
    }
}
