/*
 * Registers under the launcher's route path so other modules can open one work order's details by
 * id.
 */
package com.dalvedor.android.biz.office.workorder.details;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.WorkOrderDetailsLauncher;
import com.dalvedor.android.biz.office.workorder.details.activity.WorkOrderDetailsActivity;

/**
 * Opens a work order's details for other modules.
 */
@Route(path = WorkOrderDetailsLauncher.WORK_ORDER_DETAILS_LAUNCHER)
public class WorkOrderDetailsLauncherImpl implements WorkOrderDetailsLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int id) {
        // The id is put into the intent as is, and the details screen reads 0 if it is missing.
        context.startActivity(WorkOrderDetailsActivity.createIntent(context, id));
    }
}
