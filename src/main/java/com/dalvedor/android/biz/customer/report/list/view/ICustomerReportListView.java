/*
 * Contract for the report list screen. The view is parameterised with the listener it sends
 * requests through, and it receives either a page of reports or the request's failure.
 */
package com.dalvedor.android.biz.customer.report.list.view;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport;
import com.dalvedor.android.biz.customer.report.list.presenter.ICustomerReportListEventListener;

/**
 * The report list as its presenter drives it.
 */
public interface ICustomerReportListView extends IDalvedorMvpView<ICustomerReportListEventListener> {
    void refresh();

    void fetchData();

    void setData(CustomerReport data);

    void onFailure(RespException e);
}
