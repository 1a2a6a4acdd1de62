/*
 * Routing contract that exposes the customer-note details screen through its route path constant;
 * implementers open that screen for a given shop and customer.
 */
package com.dalvedor.android.biz.mine.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CustomerNoteInformationLauncher extends IProvider {
    String ROUTE_PATH = "/mine/customer/CustomerNoteInformationActivity";

    /**
     * 打开客户信息详情备注详情
     */
    void navigate(Context context, String shopId, String customerId);
}
