/*
 * ARouter provider contract: the class registered at the route constant opens the screen for the
 * store key it is given.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 门店详情
 */
public interface StoreDetailsLauncher extends IProvider {
    String STORE_DETAILS_LAUNCHER = "/customer/store/StoreDetailsActivity";

    void startActivity(Context context, String pkCompanyStore);
}
