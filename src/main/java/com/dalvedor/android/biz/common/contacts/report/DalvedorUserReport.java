/*
 * Immutable record built by ContactsReportInit: the member's user id, the id of the user they
 * report to, and that user's name, which is null when the contacts table has no row for that user.
 */
package com.dalvedor.android.biz.common.contacts.report;

/**
 * A colleague (dalvedorUserID) and the colleague they report to.
 */
public class DalvedorUserReport {
    private final int dalvedorUserID;
    private final int reportDalvedorUserID;
    private final String reportDalvedorUserName;

    public DalvedorUserReport(int dalvedorUserID, int reportDalvedorUserID, String reportDalvedorUserName) {
        this.dalvedorUserID = dalvedorUserID;
        this.reportDalvedorUserID = reportDalvedorUserID;
        this.reportDalvedorUserName = reportDalvedorUserName;
    }

    public int getDalvedorUserID() {
        return dalvedorUserID;
    }

    public int getReportDalvedorUserID() {
        return reportDalvedorUserID;
    }

    public String getReportDalvedorUserName() {
        return reportDalvedorUserName;
    }
}
