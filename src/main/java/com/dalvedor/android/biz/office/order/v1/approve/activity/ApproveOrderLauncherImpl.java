package com.dalvedor.android.biz.office.order.v1.approve.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.ApproveOrderLauncher;

/** Acts on an approved legacy order: 1 resubmits it (then its receipt), 2 reopens it for editing. */
@Route(path = ApproveOrderLauncher.ROUTE_PATH)
public final class ApproveOrderLauncherImpl implements ApproveOrderLauncher {

    @Override
    public void startActivity(Context context, int operateType, int approveRecordID) {
        context.startActivity(ApproveOrderActivity.INTENT_FACTORY.createIntent(context, operateType, approveRecordID));
    }

    @Override
    public void init(Context context) {
    }
}
