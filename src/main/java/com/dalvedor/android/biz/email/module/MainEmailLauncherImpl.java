/*
 * Answers the main-email route by starting EmailActivity with an intent that carries no extras,
 * the same screen the email route opens; init has nothing to prepare.
 */
package com.dalvedor.android.biz.email.module;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.email.email.EmailActivity;
import com.dalvedor.android.router.MainEmailLauncher;

/**
 * 邮件模块的首页：邮箱
 */
@Route(path = MainEmailLauncher.MAIN_EMAIL_LAUNCHER)
public class MainEmailLauncherImpl implements MainEmailLauncher {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(new Intent(context, EmailActivity.class));
    }
}
