/*
 * Opens the detail screen that matches an order's type. The router registers this class under
 * OrderDetailsLauncher's route path, and startOrderDetailsActivity chooses an activity from the
 * integer orderType. It then starts that activity from the given context, using an intent built by
 * the activity's companion. No state is kept between calls and init does nothing, so calls need no
 * set-up order.
 */
package com.dalvedor.android.biz.office.ordermanagement.details;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.CorporateWebsitesDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.DataImportDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.HousingOrderDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.MicroStationDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.MobileDalvedorDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.SmallProgramDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.SoftwareNamedDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.VrCameraDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.VrServiceDetailsActivity;

/**
 * ARouter registers this implementation under ROUTE_PATH, which lets the router return it when
 * that path is looked up.
 */
@Route(path = OrderDetailsLauncher.ROUTE_PATH)
public final class OrderDetailsLauncherImpl implements OrderDetailsLauncher {
    @Override // com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher
    public void startOrderDetailsActivity(Context context, String pkOrder, int orderType) {
        // Each case passes the same pkOrder and orderType into createIntent, so the opened
        // activity receives the type value as well. For example, orderType 8 opens
        // DataImportDetailsActivity for the given pkOrder.
        switch (orderType) {
            case 1:
                context.startActivity(HousingOrderDetailsActivity.Companion.createIntent(context, pkOrder, orderType));
                return;
            case 2:
                context.startActivity(MobileDalvedorDetailsActivity.companion.createIntent(context, pkOrder, orderType));
                return;
            case 3:
                context.startActivity(MicroStationDetailsActivity.Companion.createIntent(context, pkOrder, orderType));
                return;
            case 4:
                context.startActivity(SmallProgramDetailsActivity.Companion.createIntent(context, pkOrder, orderType));
                return;
            // No case handles 5, so an orderType of 5 falls through to default like any other
            // unlisted value.
            case 6:
                context.startActivity(VrCameraDetailsActivity.companion.createIntent(context, pkOrder, orderType));
                return;
            case 7:
                context.startActivity(VrServiceDetailsActivity.Companion.createIntent(context, pkOrder, orderType));
                return;
            case 8:
                context.startActivity(DataImportDetailsActivity.Companion.createIntent(context, pkOrder, orderType));
                return;
            case 9:
                context.startActivity(SoftwareNamedDetailsActivity.Companion.createIntent(context, pkOrder, orderType));
                return;
            case 10:
                context.startActivity(CorporateWebsitesDetailsActivity.Companion.createIntent(context, pkOrder, orderType));
                return;
            // Unlisted types, including 0, 5, negatives and anything above 10, start no activity
            // and give the caller no signal.
            default:
                return;
        }
    }

    /**
     * This is required by the interface but left empty, because the launcher holds no state to
     * prepare.
     */
    @Override // com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher
    public void init(Context context) {
    }
}
