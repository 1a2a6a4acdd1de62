/*
 * Implements AddOrderV2Launcher and is registered with the router under its ROUTE_PATH; a caller
 * resolving that path gets this class, which starts AddOrderListV2Activity.
 */
package com.dalvedor.android.biz.office.order.v2.list;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.AddOrderV2Launcher;
import com.dalvedor.android.biz.office.order.v2.list.activity.AddOrderListV2Activity;

/** Opens the v2 cashier for a customer company. */
@Route(path = AddOrderV2Launcher.ROUTE_PATH)
public final class AddOrderV2LauncherImpl implements AddOrderV2Launcher {

    @Override
    public void startActivity(Context context, String pkCompany, String company) {
        // The intent comes from the activity's companion factory, which takes the company key and
        // name.
        context.startActivity(AddOrderListV2Activity.Companion.createIntent(context, pkCompany, company));
    }

    /**
     * Left empty: this launcher keeps no state to prepare.
     */
    @Override
    public void init(Context context) {
    }
}
