/*
 * Model for the sheet list. Each method fetches the CustomerSheetApiService instance for the
 * application context, passes its arguments through unchanged and returns that service's
 * Observable.
 */
package com.dalvedor.android.biz.customer.sheet.list.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.sheet.api.CustomerSheetApiService;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Forwards the sheet list's requests to the shared CustomerSheetApiService.
 */
public final class CustomerSheetModelImpl extends DalvedorMvpModel implements ICustomerSheetModel {
    /**
     * Looked up on every call instead of being held in a field. It is given the application
     * context, so no screen context is kept here.
     */
    private CustomerSheetApiService service() {
        return CustomerSheetApiService.Companion.getInstance(BizApplication.Companion.getContext());
    }

    @Override
    public Observable<CustomerSheet> getSheetList(String keyword, int pageIndex, int isHidePublic) {
        return service().getSheetList(keyword, pageIndex, isHidePublic);
    }

    @Override
    public Observable<Object> addCustomerSheet(Map<String, Object> params) {
        return service().addCustomerSheet(params);
    }

    @Override
    public Observable<Object> deleteCustomerSheet(int customerSheetId) {
        return service().deleteCustomerSheet(customerSheetId);
    }

    @Override
    public Observable<Object> addCompanies(Map<String, Object> params) {
        return service().addCompanies(params);
    }
}
