/*
 * Opens the dynamics screen for ARouter lookups of DynamicDetailsLauncher. The intent gets no
 * FLAG_ACTIVITY_NEW_TASK, so Android expects the context passed in to be an Activity.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.DynamicDetailsLauncher;

@Route(path = DynamicDetailsLauncher.activityPath)
public class DynamicDetailsLauncherImpl implements DynamicDetailsLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(DynamicDetailsActivity.Companion.createIntent(context));
    }
}
