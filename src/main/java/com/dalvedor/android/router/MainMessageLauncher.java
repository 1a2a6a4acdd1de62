/*
 * Routing contract that opens the message module's main screen at a fixed path, through an ARouter
 * provider.
 */
package com.dalvedor.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 消息
 */
public interface MainMessageLauncher extends IProvider {
    /**
     * Duplicated in Companion; both copies must stay equal.
     */
    String MAIN_MESSAGE_LAUNCHER = "/message/module/MainMessageActivity";

    Companion COMPANION = Companion.INSTANCE;

    void startActivity(@NotNull Context context);

    public static final class Companion {
        public static final String MAIN_MESSAGE_LAUNCHER = "/message/module/MainMessageActivity";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
