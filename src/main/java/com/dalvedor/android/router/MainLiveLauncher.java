/*
 * Routing contract that opens the live module's main screen at a fixed path, through an ARouter
 * provider.
 */
package com.dalvedor.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 直播
 */
public interface MainLiveLauncher extends IProvider {
    /**
     * Duplicated in Companion; both copies must stay equal.
     */
    String MAIN_LIVE_LAUNCHER = "/live/module/MainLiveActivity";

    Companion COMPANION = Companion.INSTANCE;

    void startActivity(@NotNull Context context);

    public static final class Companion {
        public static final String MAIN_LIVE_LAUNCHER = "/live/module/MainLiveActivity";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
