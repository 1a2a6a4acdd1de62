/*
 * Routing contract that opens the customer module's main screen at a fixed path, through an
 * ARouter provider.
 */
package com.dalvedor.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 客户
 */
public interface MainCustomerLauncher extends IProvider {
    /**
     * Duplicated in Companion; both copies must stay equal.
     */
    String MAIN_CUSTOMER_LAUNCHER = "/customer/module/MainCustomerActivity";

    Companion COMPANION = Companion.INSTANCE;

    void startActivity(@NotNull Context context);

    public static final class Companion {
        public static final String MAIN_CUSTOMER_LAUNCHER = "/customer/module/MainCustomerActivity";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
