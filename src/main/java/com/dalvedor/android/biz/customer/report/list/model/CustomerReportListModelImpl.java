/*
 * Fetches the customer report list by passing the query map unchanged to the report API service,
 * which is obtained with the application context. Nothing here subscribes to the returned
 * Observable; that is left to the caller.
 */
package com.dalvedor.android.biz.customer.report.list.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.BizMvpModel;
import com.dalvedor.android.biz.customer.report.api.CustomerReportApiService;

import io.reactivex.Observable;

import java.util.Map;

public final class CustomerReportListModelImpl extends BizMvpModel implements ICustomerReportListModel {
    @Override
    public Observable<CustomerReport> getCustomerReportList(Map<String, ? extends Object> map) {
        return CustomerReportApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCustomerReportList(map);
    }
}
