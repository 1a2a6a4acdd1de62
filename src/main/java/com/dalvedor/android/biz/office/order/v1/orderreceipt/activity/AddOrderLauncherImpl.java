/*
 * An ARouter service registered under AddOrderLauncher.ADD_ORDER_LAUNCHER, so other modules can
 * open the order list through the AddOrderLauncher interface. startActivity passes the company
 * key, the company name and the flag for where the page was opened from to AddOrderListActivity's
 * intent builder. init needs no setup.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.AddOrderLauncher;

/** Opens the legacy multi-product order for a customer company. */
@Route(path = AddOrderLauncher.ADD_ORDER_LAUNCHER)
public final class AddOrderLauncherImpl implements AddOrderLauncher {

    @Override
    public void startActivity(Context context, String pkCompany, String company, boolean pageFromSelectCustomer) {
        context.startActivity(AddOrderListActivity.AddOrderListLauncher.createIntent(context, pkCompany, company, pageFromSelectCustomer));
    }

    @Override
    public void init(Context context) {
    }
}
