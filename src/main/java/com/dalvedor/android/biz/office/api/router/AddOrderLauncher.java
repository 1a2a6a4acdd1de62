package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Opens the legacy (v1) order list, AddOrderListActivity, for a customer company.
 */
public interface AddOrderLauncher extends IProvider {
    String ADD_ORDER_LAUNCHER = "/office/order/v1/orderreceipt/activity/AddOrderListActivity";

    void startActivity(Context context, String pkCompany, String company, boolean pageFromSelectCustomer);
}
