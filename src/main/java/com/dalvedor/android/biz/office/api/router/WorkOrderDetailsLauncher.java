/*
 * Launcher contract, registered as an ARouter IProvider, for the work order details screen,
 * identified by an int id.
 */
package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 工单详情页
 */
public interface WorkOrderDetailsLauncher extends IProvider {
    final class Companion {
        public static final String WORK_ORDER_DETAILS_LAUNCHER = "/office/workorder/details/activity/WorkOrderDetailsActivity";

        private Companion() {
        }

        static final Companion INSTANCE = new Companion();
    }
    String WORK_ORDER_DETAILS_LAUNCHER = Companion.WORK_ORDER_DETAILS_LAUNCHER;

    Companion COMPANION = Companion.INSTANCE;

    /**
     * id is a primitive int, so a null case cannot occur, and it is the only input besides the
     * context.
     */
    void startActivity(Context context, int id);
}
