/*
 * Callback through which the list view asks its presenter to load a page of reports with request
 * parameters.
 */
package com.dalvedor.android.biz.customer.report.list.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

public interface ICustomerReportListEventListener
extends MvpEventListener {
    public void getCustomerReportListEvent(Map<String, ? extends Object> params);
}
