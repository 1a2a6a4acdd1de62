/*
 * Declares the one call a report list model must offer: a query map goes in and an Observable of
 * CustomerReport comes out.
 */
package com.dalvedor.android.biz.customer.report.list.model;

import com.dalvedor.android.biz.common.mvp.IBizMvpModel;

import io.reactivex.Observable;

import java.util.Map;

public interface ICustomerReportListModel extends IBizMvpModel {
    Observable<CustomerReport> getCustomerReportList(Map<String, ? extends Object> map);
}
