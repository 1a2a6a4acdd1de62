package com.dalvedor.android.biz.office.ordermanagement.list;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.OrderManagementLauncher;
import com.dalvedor.android.biz.office.ordermanage.OrderManageActivity;
import com.dalvedor.android.biz.office.ordermanagement.list.activity.OrderManagementActivity;

/**
 * Opens the order lists: the legacy orders by product line (startActivity) or my orders by status
 * (startActivityNew); with an order key and type, that order's details open on top.
 */
@Route(path = OrderManagementLauncher.ROUTE_PATH)
public final class OrderManagementLauncherImpl implements OrderManagementLauncher {

    @Override
    public void startActivity(Context context, int flags, String pkOrder, int orderType) {
        Intent intent = OrderManagementActivity.Companion.createIntent(context, pkOrder, orderType);
        context.startActivity(intent.addFlags(flags));
    }

    @Override
    public void startActivityNew(Context context, int flags, String pkOrder, int orderType) {
        Intent intent = OrderManageActivity.Companion.createIntent(context, pkOrder, orderType);
        context.startActivity(intent.addFlags(flags));
    }

    @Override
    public void init(Context context) {
    }
}
