/*
 * Presenter contract for the customer report list, tying together the list model and list view
 * types and adding no methods of its own.
 */
package com.dalvedor.android.biz.customer.report.list.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.report.list.model.ICustomerReportListModel;
import com.dalvedor.android.biz.customer.report.list.view.ICustomerReportListView;

public interface ICustomerReportListPresenter
extends IDalvedorMvpPresenter<ICustomerReportListModel, ICustomerReportListView> {
}
