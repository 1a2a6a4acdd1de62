/*
 * Router-registered launcher for the message module's main screen; init does nothing, and
 * startActivity opens MainMessageActivity with an explicit intent that carries no extras.
 */
package com.dalvedor.android.biz.message.module;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.router.MainMessageLauncher;

@Route(path = MainMessageLauncher.MAIN_MESSAGE_LAUNCHER)
public class MainMessageLauncherImpl implements MainMessageLauncher {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(new Intent(context, MainMessageActivity.class));
    }
}
