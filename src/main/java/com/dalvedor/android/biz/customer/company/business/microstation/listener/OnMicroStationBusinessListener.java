/*
 * Bridges the row-facing interface with the same simple name, in the interf package, to the
 * screen's on* callbacks. Each of the four default methods forwards its arguments unchanged and in
 * the same order to its counterpart, so an implementer overrides only the on* methods. The parent
 * is named in full because both interfaces share a simple name and one import would clash with
 * this declaration.
 */
package com.dalvedor.android.biz.customer.company.business.microstation.listener;

/**
 * The micro-site screen's names for the department row's requests (and enabling, which the row
 * does not ask for).
 */
public interface OnMicroStationBusinessListener
        extends com.dalvedor.android.biz.customer.company.business.microstation.interf.OnMicroStationBusinessListener {
    void onMicroStationDisable(String pkMicroStation, String pkCompanyDepartment, int siteType);

    /**
     * No default method here calls either enable callback, yet implementers must still provide
     * both.
     */
    void onMicroStationEnable(String pkMicroStation, String pkCompanyDepartment, int siteType);

    void onMicroStationPostpone(String pkMicroStation, String pkCompanyDepartment, String pkMicroStationDepartment,
                                int siteType, int microStationStatus, int days);

    void onSmallProgramDisable(String pkMicroStation, String pkCompanyDepartment, int siteType);

    void onSmallProgramEnable(String pkMicroStation, String pkCompanyDepartment, int siteType);

    void onSmallProgramPostpone(String pkMicroStation, String pkCompanyDepartment, String pkMicroStationDepartment,
                                int siteType, int smallProgramStatus, int days);

    @Override
    default void disableMicroStation(String pkMicroStation, String pkCompanyDepartment, int siteType) {
        onMicroStationDisable(pkMicroStation, pkCompanyDepartment, siteType);
    }

    @Override
    default void disableSmallProgram(String pkMicroStation, String pkCompanyDepartment, int siteType) {
        onSmallProgramDisable(pkMicroStation, pkCompanyDepartment, siteType);
    }

    @Override
    default void postponeMicroStation(String pkMicroStation, String pkCompanyDepartment, String pkMicroStationDepartment,
                                      int siteType, int status, int days) {
        // The row's status argument arrives here as microStationStatus; only the name changes.
        onMicroStationPostpone(pkMicroStation, pkCompanyDepartment, pkMicroStationDepartment, siteType, status, days);
    }

    @Override
    default void postponeSmallProgram(String pkMicroStation, String pkCompanyDepartment, String pkMicroStationDepartment,
                                      int siteType, int status, int days) {
        // The row's status argument arrives here as smallProgramStatus, in the same position.
        onSmallProgramPostpone(pkMicroStation, pkCompanyDepartment, pkMicroStationDepartment, siteType, status, days);
    }
}
