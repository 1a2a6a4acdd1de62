/*
 * Routing contract that opens the app's main screen at a fixed path, through an ARouter provider.
 */
package com.dalvedor.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

public interface MainLauncher extends IProvider {
    String MAIN_LAUNCHER = "/app/main/MainActivity";
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Named startMainActivity, unlike the sibling launchers' startActivity.
     */
    void startMainActivity(@NotNull Context context);

    public static final class Companion {
        public static final String MAIN_LAUNCHER = "/app/main/MainActivity";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
