package com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.presenter;

import com.dalvedor.android.base.mvp.Model2;

/**
 * What the store details view asks its presenter for.
 */
public interface PhysicalStoreDetailsEventListener extends Model2 {
    void onRefreshPhysicalStoreDetails();

    /** Locates the user (the check-in needs the current position). */
    void onStartLocation();

    /** Loads the store as the check-in screen takes it. */
    void getRealCompanyStoreEvent(String pkRealCompanyStore);

    void getTrainingTaskInfoEvent(String pkRealCompanyStore);
}
