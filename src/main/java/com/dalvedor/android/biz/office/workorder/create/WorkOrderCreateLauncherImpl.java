/*
 * Registers under the launcher's route path so other modules can open the new-work-order form with
 * a WorkOrderCreateExtra of default values.
 */
package com.dalvedor.android.biz.office.workorder.create;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.model.WorkOrderCreateExtra;
import com.dalvedor.android.biz.office.api.router.WorkOrderCreateLauncher;
import com.dalvedor.android.biz.office.workorder.create.activity.WorkOrderCreateActivity;

/**
 * Opens the new-work-order form with its defaults for other modules.
 */
@Route(path = WorkOrderCreateLauncher.WORK_ORDER_CREATE_LAUNCHER)
public class WorkOrderCreateLauncherImpl implements WorkOrderCreateLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, WorkOrderCreateExtra defaultValue) {
        // The extra goes unchanged into the form's intent. init does nothing, so no setup is
        // needed before this call.
        context.startActivity(WorkOrderCreateActivity.Companion.createIntent(context, defaultValue));
    }
}
