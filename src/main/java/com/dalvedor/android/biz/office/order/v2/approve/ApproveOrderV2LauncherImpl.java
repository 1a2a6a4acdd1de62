package com.dalvedor.android.biz.office.order.v2.approve;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.ApproveOrderV2Launcher;

/** Acts on an approved v2 order: 1 creates it and goes to payment, 2 reopens it at the cashier. */
@Route(path = ApproveOrderV2Launcher.ROUTE_PATH)
public final class ApproveOrderV2LauncherImpl implements ApproveOrderV2Launcher {

    @Override
    public void startActivity(Context context, int operateType, int approveRecordID) {
        context.startActivity(ApproveOrderV2Activity.companion.createIntent(context, operateType, approveRecordID));
    }

    @Override
    public void init(Context context) {
    }
}
