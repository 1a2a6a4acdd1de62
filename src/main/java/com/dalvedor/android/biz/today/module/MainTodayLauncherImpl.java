/*
 * Registers with the router under the MainTodayLauncher path and opens MainTodayActivity with a
 * plain Intent.
 */
package com.dalvedor.android.biz.today.module;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.router.MainTodayLauncher;

@Route(path = MainTodayLauncher.Companion.MAIN_TODAY_LAUNCHER)
public class MainTodayLauncherImpl implements MainTodayLauncher {
    /**
     * Needs no setup because this launcher keeps no state.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        context.startActivity(new Intent(context, MainTodayActivity.class));
    }
}
