package com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.visit.api.CustomerVisitApiService;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalStoreDetails;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import java.util.Collection;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0016\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\f0\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/model/PhysicalStoreDetailsModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/model/IPhysicalStoreDetailsModel;", "()V", "getPhysicalStoreDetails", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/model/PhysicalStoreDetails;", "pkRealCompanyStore", "", "getRelateStoreInfo", "Lcom/dalvedor/android/biz/today/api/model/StoreVisitDetails;", "getTrainingTaskInfo", "", "module-biz-customer_release"}, xi = 48)
public final class PhysicalStoreDetailsModelImpl extends DalvedorMvpModel implements PhysicalStoreDetailsModel {
    @Override
    public Observable<PhysicalStoreDetails> getPhysicalStoreDetails(String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        Observable<PhysicalStoreDetails> map = CustomerVisitApiService.Companion.getInstance(BizApplication.Companion.getContext()).getPhysicalStoreDetails(pkRealCompanyStore).map(details -> fillMultiCellphone(details));
        Intrinsics.checkNotNullExpressionValue(map, "CustomerVisitApiService.\u2026     it\n                }");
        return map;
    }

    // Builds the multi-cellphone user list when the store has users
    private static PhysicalStoreDetails fillMultiCellphone(PhysicalStoreDetails it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Collection<StoreUser> realCompanyStoreUsers = it.getRealCompanyStoreUsers();
        if (realCompanyStoreUsers != null && !realCompanyStoreUsers.isEmpty()) {
            it.setRealCompanyStoreUsersMultiCellphone(StoreUserMultiCellphone.Companion.storeUserConvertMultiCellphone(it.getRealCompanyStoreUsers()));
        }
        return it;
    }

    @Override
    public Observable<StoreVisitDetails> getRelateStoreInfo(String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        return CustomerVisitApiService.Companion.getInstance(BizApplication.Companion.getContext()).getRelateStoreInfo(pkRealCompanyStore);
    }

    @Override
    public Observable<Integer> getTrainingTaskInfo(String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        return CustomerVisitApiService.Companion.getInstance(BizApplication.Companion.getContext()).getTrainingTaskInfo(pkRealCompanyStore);
    }
}
