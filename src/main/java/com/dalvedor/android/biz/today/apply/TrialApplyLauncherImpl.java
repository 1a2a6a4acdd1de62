/*
 * An ARouter service registered under `TrialApplyLauncher.ROUTE_PATH` that opens
 * `TrialApplyActivity` on the given page index. The second overload adds the caller's intent flags
 * before starting, for example `FLAG_ACTIVITY_NEW_TASK` when the context is not an activity.
 * `init` does nothing.
 */
package com.dalvedor.android.biz.today.apply;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.TrialApplyLauncher;
import com.dalvedor.android.biz.today.apply.activity.TrialApplyActivity;

/**
 * Opens the trial applications.
 */
@Route(path = TrialApplyLauncher.ROUTE_PATH)
public class TrialApplyLauncherImpl implements TrialApplyLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int position) {
        context.startActivity(TrialApplyActivity.createIntent(context, position));
    }

    @Override
    public void startActivity(Context context, int flags, int position) {
        Intent intent = TrialApplyActivity.createIntent(context, position);
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
