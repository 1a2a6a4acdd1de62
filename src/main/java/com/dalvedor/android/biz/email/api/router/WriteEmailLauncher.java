/*
 * ARouter service that opens the write-email screen from a Context with a type string.
 */
package com.dalvedor.android.biz.email.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WriteEmailLauncher extends IProvider {


    String WRITE_EMAIL_ACTIVITY_PATH = "/email/write/WriteEmailActivity";

    void launch(Context context, String type);
}
