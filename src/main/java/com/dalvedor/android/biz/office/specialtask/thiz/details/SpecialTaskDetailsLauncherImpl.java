/*
 * Registered with ARouter so other modules can open a special task's details by its ID. init does
 * nothing, and startActivity builds the intent with SpecialTaskDetailsActivity.createIntent.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.SpecialTaskDetailsLauncher;
import com.dalvedor.android.biz.office.specialtask.thiz.details.activity.SpecialTaskDetailsActivity;

/**
 * Opens a special task's details for other modules.
 */
@Route(path = SpecialTaskDetailsLauncher.SPECIAL_TASK_DETAILS_LAUNCHER)
public class SpecialTaskDetailsLauncherImpl implements SpecialTaskDetailsLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int specialTaskID) {
        context.startActivity(SpecialTaskDetailsActivity.createIntent(context, specialTaskID));
    }

    /**
     * The flag is not read; this overload opens the same details as the two-argument form.
     */
    @Override
    public void startActivity(Context context, int flag, int specialTaskID) {
        startActivity(context, specialTaskID);
    }
}
