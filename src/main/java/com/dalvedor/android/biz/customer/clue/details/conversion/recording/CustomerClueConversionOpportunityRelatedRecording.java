/*
 * Holds one call-recording row: the call's time, type, duration, city and company, the two
 * parties' names, a user ID, a recording URL, the customer's cellphone and a selection flag. The
 * all-argument constructor fills every field at once, and the getters and setters read or replace
 * them one at a time with no checks. The adapter in this package reads the display fields and
 * isSelect on each bind. Because the class is Serializable, every field it declares is a string,
 * int or boolean.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion.recording;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public final class CustomerClueConversionOpportunityRelatedRecording extends Model implements Serializable {
    /**
     * Kept as a ready-made display string; the adapter shows it unchanged and nothing here parses
     * it.
     */
    private String callTime;
    private String callType;
    private String city;
    private String company;

    /**
     * The parameter order differs from the field order (callType is second, callTime eighth), so
     * callers must match by position with care. Nothing is validated, so nulls and negative
     * numbers are stored as given.
     */
    public CustomerClueConversionOpportunityRelatedRecording(int oaCallRecordID, String callType, int callTimeSeconds, String userName, int dalvedorUserID, String dalvedorUserName, String callTime, String city, String company, String recordingUrl, String customerCellphone, boolean isSelect) {
        super();
        this.oaCallRecordID = oaCallRecordID;
        this.callType = callType;
        this.callTimeSeconds = callTimeSeconds;
        this.userName = userName;
        this.dalvedorUserID = dalvedorUserID;
        this.dalvedorUserName = dalvedorUserName;
        this.callTime = callTime;
        this.city = city;
        this.company = company;
        this.recordingUrl = recordingUrl;
        this.customerCellphone = customerCellphone;
        this.isSelect = isSelect;
    }

    /**
     * Fields are declared between the accessors; this placement has no effect on behaviour or
     * serialization.
     */
    private int oaCallRecordID;
    public final String getCallType() {
        return this.callType;
    }
    /**
     * Whole seconds as an int; the adapter hands it straight to RecordingTimeUtils.seconds2String
     * for display.
     */
    private int callTimeSeconds;

    public final String getCallTime() {
        return this.callTime;
    }

    public final String getDalvedorUserName() {
        return this.dalvedorUserName;
    }

    private String customerCellphone;
    private String dalvedorUserName;

    public final String getCompany() {
        return this.company;
    }

    private int dalvedorUserID;

    public final int getCallTimeSeconds() {
        return this.callTimeSeconds;
    }

    /**
     * The adapter copies this into the select icon's selected state, but only when the adapter is
     * not in delete mode.
     */
    private boolean isSelect;
    private String recordingUrl;

    public final String getRecordingUrl() {
        return this.recordingUrl;
    }
    private String userName;
    public final int getOaCallRecordID() {
        return this.oaCallRecordID;
    }

    public final void setOaCallRecordID(int oaCallRecordID) {
        this.oaCallRecordID = oaCallRecordID;
    }

    public final void setCallType(String callType) {
        this.callType = callType;
    }

    public final void setCallTimeSeconds(int callTimeSeconds) {
        this.callTimeSeconds = callTimeSeconds;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final int getDalvedorUserID() {
        return this.dalvedorUserID;
    }

    public final void setDalvedorUserID(int dalvedorUserID) {
        this.dalvedorUserID = dalvedorUserID;
    }

    public final void setDalvedorUserName(String dalvedorUserName) {
        this.dalvedorUserName = dalvedorUserName;
    }

    public final void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    public final String getCustomerCellphone() {
        return this.customerCellphone;
    }

    public final void setCustomerCellphone(String customerCellphone) {
        this.customerCellphone = customerCellphone;
    }

    /**
     * The isSelect/setSelect pair follows boolean bean naming, so bean introspection sees a
     * property called select rather than isSelect.
     */
    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
