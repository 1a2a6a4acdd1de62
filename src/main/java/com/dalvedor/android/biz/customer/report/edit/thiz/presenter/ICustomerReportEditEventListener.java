/*
 * Requests the edit view sends. The write events carry ready maps of field names. The user-info
 * request also carries the company name, and setDalvedorUserReportInfo passes that name back, so
 * the view can show it together with the loaded info.
 */
package com.dalvedor.android.biz.customer.report.edit.thiz.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

/**
 * What the report edit view asks its presenter for.
 */
public interface ICustomerReportEditEventListener extends MvpEventListener {
    void getCustomerReportRelateEvent(String pkCompany);

    void refreshBusinessListEvent();

    void addCustomerReportEvent(Map<String, ? extends Object> params);

    void refreshCustomerReportDetailsEvent(int customerReportID);

    void updateCustomerReportEvent(Map<String, ? extends Object> params);

    void refreshDalvedorUserReportInfoEvent(String pkCompany, String company);

    void reviewCustomerReportEvent(Map<String, ? extends Object> params);
}
