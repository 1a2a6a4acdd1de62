/*
 * Declares the actions a go-out report details view can ask of its presenter: retrying, adding
 * companies as ReportCompany records, and completing the report with a parameter map.
 */
package com.dalvedor.android.biz.today.goout.details.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.today.goout.details.model.ReportCompany;

import java.util.List;
import java.util.Map;

public interface GoOutFilingDetailsEventListener extends MvpEventListener {
    void retry();

    void addGoOutFilingCompanyEvent(List<ReportCompany> companies);

    void completeGoOutFilingEvent(Map<String, ? extends Object> params);
}
