/*
 * Implements the model by passing each call straight to the KACustomerManagementApiService
 * instance obtained from the application context. It adds no caching, mapping or error handling,
 * so callers receive the service's Observables unchanged, including any errors they emit.
 */
package com.dalvedor.android.biz.customer.kacm.details.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore;

import io.reactivex.Observable;

import java.util.List;

/**
 * Description:    Model层接口实现类
 *
 */
public final class KACustomerDetailsModelImpl extends DalvedorMvpModel implements IKACustomerDetailsModel {

    @Override
    public Observable<KACustomerDetails> getKACustomerDetails(int customerID, String pkRealCompany) {
        // The service is fetched through getInstance on every call rather than kept in a field, so
        // this class holds no state of its own.
        return KACustomerManagementApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getKACustomerDetails(customerID, pkRealCompany);
    }

    @Override
    public Observable<List<PhysicalCompanyStore>> getRelatedStoreList(String pkRealCompany) {
        return KACustomerManagementApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getRelatedStoreList(pkRealCompany);
    }

    public KACustomerDetailsModelImpl() {
        super();
    }
}
