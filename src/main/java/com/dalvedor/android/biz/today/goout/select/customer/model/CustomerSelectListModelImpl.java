/*
 * Forwards the customer list request to the customer selector API service, obtained with the
 * application context on each call. Its Observable is returned with no threading, mapping or error
 * handling added; the presenter supplies those.
 */
package com.dalvedor.android.biz.today.goout.select.customer.model;

import com.dalvedor.android.biz.business.customer.company.api.CustomerSelectorApiService;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;

import io.reactivex.Observable;

import java.util.Map;

public final class CustomerSelectListModelImpl extends DalvedorMvpModel implements CustomerSelectListModel {
    @Override
    public Observable<Customer> getMyCustomerList(Map<String, ?> params) {
        return CustomerSelectorApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getMyCustomerList(params);
    }
}
