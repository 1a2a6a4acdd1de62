/*
 * ARouter provider contract: the class registered under the route constant opens the details of
 * one visit, identified by pkRealCompanyStoreVisit.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 到访记录详情
 */
public interface StoreVisitRecordDetailsLauncher extends IProvider {
    String STORE_VISIT_RECORD_DETAILS_LAUNCHER = "/customer/visit/physicalcompany/storevisitrecorddetails/activity/StoreVisitRecordDetailsActivity";

    void startActivity(Context context, String pkRealCompanyStoreVisit);
}
