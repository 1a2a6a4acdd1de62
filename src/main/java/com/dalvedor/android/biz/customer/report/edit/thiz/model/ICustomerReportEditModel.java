/*
 * Covers every CustomerReportApi call except the list. Payloads come typed without the Response
 * wrapper. Write calls take the field maps the edit view builds, so the map keys must match the
 * server's field names, such as customerReportID and status for a review.
 */
package com.dalvedor.android.biz.customer.report.edit.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Model contract of the report edit screen.
 */
public interface ICustomerReportEditModel extends IDalvedorMvpModel {
    Observable<List<CustomerReport.CustomerReportModel>> getCustomerReportRelate(String pkCompany);

    Observable<List<CustomerReportDetails.ReportBusiness>> getReportBusinessList();

    Observable<Object> addCustomerReport(Map<String, ? extends Object> params);

    Observable<CustomerReportDetails> getCustomerReportDetails(int customerReportID);

    Observable<Object> reviewCustomerReport(Map<String, ? extends Object> params);

    Observable<DalvedorUserReportInfo> getDalvedorUserReportInfo(String pkCompany);

    Observable<Object> updateCustomerReport(Map<String, ? extends Object> params);
}
