/*
 * Registered under MAIN_CUSTOMER_LAUNCHER so router callers can open MainCustomerActivity; init
 * needs no setup.
 */
package com.dalvedor.android.biz.customer.module;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.router.MainCustomerLauncher;

@Route(path = MainCustomerLauncher.Companion.MAIN_CUSTOMER_LAUNCHER)
public class MainCustomerLauncherImpl implements MainCustomerLauncher {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        // Opens the screen with a plain intent and no extras.
        context.startActivity(new Intent(context, MainCustomerActivity.class));
    }
}
