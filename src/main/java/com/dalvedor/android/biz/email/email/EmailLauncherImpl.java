/*
 * Answers the email route by starting EmailActivity with a bare intent that carries no extras;
 * init has nothing to set up.
 */
package com.dalvedor.android.biz.email.email;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.email.api.router.EmailLauncher;

@Route(path = EmailLauncher.EMAIL_ACTIVITY_PATH)
public class EmailLauncherImpl implements EmailLauncher {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(new Intent(context, EmailActivity.class));
    }
}
