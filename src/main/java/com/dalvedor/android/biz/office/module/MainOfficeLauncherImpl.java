/*
 * Registers the launcher under its route path so the router can open the Office module. Starting
 * it opens MainOfficeActivity, and init does nothing.
 */
package com.dalvedor.android.biz.office.module;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.router.MainOfficeLauncher;

@Route(path = MainOfficeLauncher.Companion.MAIN_OFFICE_LAUNCHER)
public class MainOfficeLauncherImpl implements MainOfficeLauncher {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(new Intent(context, MainOfficeActivity.class));
    }
}
