/*
 * Launcher contract, registered as an ARouter IProvider, for the work order create screen, which
 * is given a WorkOrderCreateExtra named defaultValue.
 */
package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvedor.android.biz.office.api.model.WorkOrderCreateExtra;

public interface WorkOrderCreateLauncher extends IProvider {
    final class Companion {
        public static final String WORK_ORDER_CREATE_LAUNCHER = "/office/workorder/create/activity/WorkOrderCreateActivity";

        private Companion() {
        }

        static final Companion INSTANCE = new Companion();
    }

    /**
     * Copies the Companion route path into a public interface constant so callers outside this
     * package can use it.
     */
    String WORK_ORDER_CREATE_LAUNCHER = Companion.WORK_ORDER_CREATE_LAUNCHER;

    Companion COMPANION = Companion.INSTANCE;

    void startActivity(Context context, WorkOrderCreateExtra defaultValue);
}
