/*
 * Mutable data holder for one recorded call attached to a business-opportunity follow-up. It
 * carries a record ID, a recording URL, a duration in whole seconds, the customer cellphone, a
 * call time string and a selection flag. It extends Model and implements Serializable, and it
 * exposes plain getters and setters with no validation or defaults.
 * BusinessOpportunityFollowUpAddRecordingAdapter reads the cellphone, the seconds and the flag to
 * draw each row.
 */
package com.dalvedor.android.biz.customer.opportunity.details.followup.recording;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public final class BusinessOpportunityCallRecord extends Model implements Serializable {
    private String callTime;
    /**
     * Duration in whole seconds; the adapter formats it with RecordingTimeUtils.seconds2String for
     * display instead of showing callTime.
     */
    private int callTimeSeconds;
    private String customerCellphone;
    /**
     * The adapter copies this onto the select icon's selected state, but only when it is in
     * selection mode.
     */
    private boolean isSelect;
    private int oaCompanyCallRecordID;
    private String oaCompanyCallRecordUrl;

    /**
     * Parameters come in a different order from the field declarations (ID, URL, seconds,
     * cellphone, call time, flag), so positional callers must follow this list and not the field
     * order.
     */
    public BusinessOpportunityCallRecord(int oaCompanyCallRecordID, String oaCompanyCallRecordUrl, int callTimeSeconds, String customerCellphone, String callTime, boolean isSelect) {
        this.oaCompanyCallRecordID = oaCompanyCallRecordID;
        this.oaCompanyCallRecordUrl = oaCompanyCallRecordUrl;
        this.callTimeSeconds = callTimeSeconds;
        this.customerCellphone = customerCellphone;
        this.callTime = callTime;
        this.isSelect = isSelect;
    }

    public final int getOaCompanyCallRecordID() {
        return this.oaCompanyCallRecordID;
    }

    public final void setOaCompanyCallRecordID(int oaCompanyCallRecordID) {
        this.oaCompanyCallRecordID = oaCompanyCallRecordID;
    }

    public final String getOaCompanyCallRecordUrl() {
        return this.oaCompanyCallRecordUrl;
    }

    public final void setOaCompanyCallRecordUrl(String oaCompanyCallRecordUrl) {
        this.oaCompanyCallRecordUrl = oaCompanyCallRecordUrl;
    }

    public final int getCallTimeSeconds() {
        return this.callTimeSeconds;
    }

    public final void setCallTimeSeconds(int callTimeSeconds) {
        this.callTimeSeconds = callTimeSeconds;
    }

    public final String getCustomerCellphone() {
        return this.customerCellphone;
    }

    public final void setCustomerCellphone(String customerCellphone) {
        this.customerCellphone = customerCellphone;
    }

    public final String getCallTime() {
        return this.callTime;
    }

    public final void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
