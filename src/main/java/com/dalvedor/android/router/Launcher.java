/*
 * Static entry point that asks the ARouter singleton for a service instance by its interface type;
 * the private constructor keeps INSTANCE the only object.
 */
package com.dalvedor.android.router;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.JvmStatic;

public final class Launcher {
    public static final Launcher INSTANCE = new Launcher();

    @JvmStatic
    public static final <T> T navigation(Class<? extends T> launcher) {
        return ARouter.getInstance().navigation(launcher);
    }

    @JvmStatic
    public static final boolean check() {
        return true;
    }

    private Launcher() {
    }
}
