/*
 * Router entry registered at the write-email path; it opens the compose screen in type 7 mode with
 * the given user name prefilled as the To recipient.
 */
package com.dalvedor.android.biz.email.write;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.dalvedor.android.biz.email.api.router.WriteEmailLauncher;

@Route(path = WriteEmailLauncher.WRITE_EMAIL_ACTIVITY_PATH)
public class WriteEmailLauncherImpl implements WriteEmailLauncher {
    @Override
    public void init(Context context) {

    }

    @Override
    public void launch(Context context, String userName) {
        context.startActivity(WriteEmailActivity.createIntentWithHtml(context, 7, userName));
    }
}
