/*
 * Declares an ARouter provider contract for opening the office screen, exposing its route string
 * both as the interface constant path and through the Companion holder.
 */
package com.dalvedor.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MainOfficeLauncher extends IProvider {
    String path = Companion.MAIN_OFFICE_LAUNCHER;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final String MAIN_OFFICE_LAUNCHER = "/office/module/MainOfficeActivity";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    void startActivity(Context context);
}
