/*
 * Callback the view can invoke to reload the visit details.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.presenter;

import com.dalvedor.android.base.mvp.Model2;

public interface StoreVisitDetailsEventListener extends Model2 {
    void refreshStoreVisitDetails();
}
