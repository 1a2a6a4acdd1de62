/*
 * Decides where the app goes after an entry screen. The sources INIT_DATA, LOGIN and OTHER go to
 * data initialization when no install time is stored, and to the main screen otherwise. Any other
 * source goes to the login screen. The calling activity is finished afterwards in every branch.
 */
package com.dalvedor.android.biz.business.boottask;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvedor.android.biz.business.login.activity.LoginActivity;
import com.dalvedor.android.biz.business.service.initdata.InitDataActivity;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainLauncher;
import com.hjq.toast.ToastUtils;

/**
 * app 入口跳转判断逻辑
 */
public final class LaunchManager {
    /**
     * SPLASH sets only the high bit, while the other three share bit 0b010000 and differ in their
     * low bits. launch compares them only by equality, so SPLASH falls into the default branch and
     * opens login.
     */
    public static final int SPLASH = 0b100000;
    public static final int INIT_DATA = 0b010001;
    public static final int LOGIN = 0b010010;
    public static final int OTHER = 0b010011;

    public static final LaunchManager INSTANCE = new LaunchManager();

    private LaunchManager() {
    }

    /**
     * 根据来源页面决定跳转
     *
     * @param activity 当前页面
     * @param from     来源
     */
    public final void launch(Activity activity, int from) {
        switch (from) {
            case INIT_DATA:
            case LOGIN:
            case OTHER:
                // 还没有初始化数据，跳转初始化数据页
                if (TextUtils.isEmpty(AppSettings.getInstallTime())) {
                    InitDataActivity.start(activity);
                    break;
                }
                toMainActivityByRole(activity, from);
                break;
            default:
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;
        }
        // Runs after every branch, so the entry screen is removed from the back stack whichever
        // screen was started.
        activity.finish();
    }

    private final void toMainActivityByRole(Activity activity, int from) {
        // LOGIN and OTHER show the login-success toast; INIT_DATA skips it.
        if (from != INIT_DATA) {
            ToastUtils.show("登录成功");
        }
        toMainActivity(activity);
    }

    private final void toMainActivity(Activity activity) {
        // When Launcher.check() is false nothing is started, yet launch still finishes the calling
        // activity.
        if (Launcher.check()) {
            Launcher.navigation(MainLauncher.class).startMainActivity(activity);
        }
    }
}
