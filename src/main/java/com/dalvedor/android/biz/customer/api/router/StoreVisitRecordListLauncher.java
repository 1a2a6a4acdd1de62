/*
 * ARouter provider contract: the caller hands over the visits it already holds as
 * PhysicalCompanyStoreVisit objects, not just a key, together with the store key and a screen
 * title.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvedor.android.biz.customer.api.model.PhysicalCompanyStoreVisit;

import java.util.List;

/**
 * 门店的全部到访记录
 */
public interface StoreVisitRecordListLauncher extends IProvider {
    String STORE_VISIT_RECORD_LIST_LAUNCHER = "/customer/visit/physicalcompany/visitrecord/StoreVisitRecordActivity";

    void startActivity(Context context, List<PhysicalCompanyStoreVisit> storeVisitList, String pkRealCompanyStore, String title);
}
