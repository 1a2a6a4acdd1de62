/*
 * Presenter contract typed on the edit model and view. selectCustomer takes the same id, company
 * key and name that the view's setViewType takes.
 */
package com.dalvedor.android.biz.customer.report.edit.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.ICustomerReportEditModel;
import com.dalvedor.android.biz.customer.report.edit.thiz.view.CustomerReportEditView;

/**
 * The report edit presenter as its screen calls it.
 */
public interface CustomerReportEditPresenter extends IDalvedorMvpPresenter<ICustomerReportEditModel, CustomerReportEditView> {
    void selectCustomer(int id, String pkCompany, String company);
}
