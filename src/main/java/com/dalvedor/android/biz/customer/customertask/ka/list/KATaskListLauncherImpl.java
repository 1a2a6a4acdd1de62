/*
 * Opens the KA task list screen when it is reached through its ARouter path; init does nothing.
 */
package com.dalvedor.android.biz.customer.customertask.ka.list;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.KATaskListLauncher;

@Route(path = KATaskListLauncher.activityPath)
public final class KATaskListLauncherImpl implements KATaskListLauncher {
    @Override
    public void startActivity(Context context) {
        // Uses a plain startActivity, so the caller gets no result back.
        context.startActivity(new Intent(context, KATaskActivity.class));
    }

    @Override
    public void init(Context context) {
    }
}
