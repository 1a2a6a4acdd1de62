package com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalStoreDetails;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import kotlin.Metadata;

import io.reactivex.Observable;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\u0016\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\b0\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/model/IPhysicalStoreDetailsModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "getPhysicalStoreDetails", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/model/PhysicalStoreDetails;", "pkRealCompanyStore", "", "getRelateStoreInfo", "Lcom/dalvedor/android/biz/today/api/model/StoreVisitDetails;", "getTrainingTaskInfo", "", "module-biz-customer_release"}, xi = 48)
public interface PhysicalStoreDetailsModel extends DalvedorMvpModel2 {
    Observable<PhysicalStoreDetails> getPhysicalStoreDetails(String pkRealCompanyStore);

    Observable<StoreVisitDetails> getRelateStoreInfo(String pkRealCompanyStore);

    Observable<Integer> getTrainingTaskInfo(String pkRealCompanyStore);
}
