/*
 * Model layer for editing customer reports, where each method forwards its arguments to the
 * CustomerReportApiService instance and returns that service's Observable unchanged. The class
 * keeps no state of its own. Choosing schedulers, subscribing and disposing are left to the
 * caller, usually a presenter.
 */
package com.dalvedor.android.biz.customer.report.edit.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.report.api.CustomerReportApiService;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public final class CustomerReportEditModelImpl
extends DalvedorMvpModel
implements ICustomerReportEditModel {
    @Override
    public Observable<List<CustomerReport.CustomerReportModel>> getCustomerReportRelate(String pkCompany) {
        // The service is looked up through getInstance with the application context on every call
        // instead of being held in a field, so no Activity context is kept here.
        return CustomerReportApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCustomerReportRelate(pkCompany);
    }

    @Override
    public Observable<List<CustomerReportDetails.ReportBusiness>> getReportBusinessList() {
        return CustomerReportApiService.Companion.getInstance(BizApplication.Companion.getContext()).getReportBusinessList();
    }

    @Override
    public Observable<Object> addCustomerReport(Map<String, ? extends Object> params) {
        return CustomerReportApiService.Companion.getInstance(BizApplication.Companion.getContext()).addCustomerReport(params);
    }

    @Override
    public Observable<CustomerReportDetails> getCustomerReportDetails(int customerReportID) {
        return CustomerReportApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCustomerReportDetails(customerReportID);
    }

    @Override
    public Observable<Object> reviewCustomerReport(Map<String, ? extends Object> params) {
        return CustomerReportApiService.Companion.getInstance(BizApplication.Companion.getContext()).reviewCustomerReport(params);
    }

    @Override
    public Observable<DalvedorUserReportInfo> getDalvedorUserReportInfo(String pkCompany) {
        return CustomerReportApiService.Companion.getInstance(BizApplication.Companion.getContext()).getDalvedorUserReportInfo(pkCompany);
    }

    @Override
    public Observable<Object> updateCustomerReport(Map<String, ? extends Object> params) {
        return CustomerReportApiService.Companion.getInstance(BizApplication.Companion.getContext()).updateCustomerReport(params);
    }
}
