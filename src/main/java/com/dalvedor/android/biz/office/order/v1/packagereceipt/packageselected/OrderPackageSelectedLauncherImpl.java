/*
 * Registered with the router under OrderPackageSelectedLauncher's path, so other modules reach it
 * without referencing the activity. startActivity builds the package selection intent from the
 * company key and name and starts it on the caller's context. init does nothing.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.OrderPackageSelectedLauncher;

/** Opens the store package choice for a customer company. */
@Route(path = OrderPackageSelectedLauncher.PACKAGE_SELECTED_LAUNCHER)
public final class OrderPackageSelectedLauncherImpl implements OrderPackageSelectedLauncher {

    @Override
    public void startActivity(Context context, String pkCompany, String company) {
        context.startActivity(PackageSelectedActivity.Companion.createIntent(context, pkCompany, company));
    }

    @Override
    public void init(Context context) {
    }
}
