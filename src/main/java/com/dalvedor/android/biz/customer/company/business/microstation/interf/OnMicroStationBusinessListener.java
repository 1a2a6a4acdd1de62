/*
 * Callbacks a department row raises for its two sites. The disable callbacks take the
 * micro-station key, the company department key and the site type. The postpone callbacks also
 * take the micro-station department key, a status and the number of days.
 */
package com.dalvedor.android.biz.customer.company.business.microstation.interf;

/**
 * What a department's micro-site / mini-program row asks for: disable or postpone either.
 */
public interface OnMicroStationBusinessListener {
    void disableMicroStation(String pkMicroStation, String pkCompanyDepartment, int siteType);

    void disableSmallProgram(String pkMicroStation, String pkCompanyDepartment, int siteType);

    void postponeMicroStation(String pkMicroStation, String pkCompanyDepartment, String pkMicroStationDepartment,
                              int siteType, int status, int days);

    void postponeSmallProgram(String pkMicroStation, String pkCompanyDepartment, String pkMicroStationDepartment,
                              int siteType, int status, int days);
}
