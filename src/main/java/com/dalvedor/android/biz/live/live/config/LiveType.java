/*
 * Constant holder for two live type codes, MEDIA (17) and SCREEN (18).
 */
package com.dalvedor.android.biz.live.live.config;

public final class LiveType {
    public static final LiveType INSTANCE;
    public static final int MEDIA = 17;
    public static final int SCREEN = 18;

    private LiveType() {
    }

    static {
        INSTANCE = new LiveType();
    }

}
