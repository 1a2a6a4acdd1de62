/*
 * Opens the portrait screen for ARouter callers that look up PortraitDetailsLauncher by its path;
 * the Route annotation registers this class under that path. startActivity adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android needs a new task to
 * start an activity from such a context.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.PortraitDetailsLauncher;

@Route(path = PortraitDetailsLauncher.activityPath)
public class PortraitDetailsLauncherImpl implements PortraitDetailsLauncher {
    /**
     * Left empty: the launcher keeps no state between calls.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int from, String pkCompany, String userId) {
        Intent intent = PortraitDetailsActivity.createIntent(context, from, pkCompany, userId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The result comes back only to an activity; from another context the screen just opens. */
    @Override
    public void startActivityForResult(Context context, int from, String pkCompany, String userId, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(PortraitDetailsActivity.createIntent(context, from, pkCompany, userId), requestCode);
        } else {
            startActivity(context, from, pkCompany, userId);
        }
    }
}
