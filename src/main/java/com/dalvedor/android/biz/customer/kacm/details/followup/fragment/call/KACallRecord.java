/*
 * Serializable call-recording row: response fields exposed through getters only, plus two mutable
 * view flags with setters. The String fields have no defaults and stay null when not set. Nothing
 * in the class ties one row's isPlaying to another's, so whoever marks a row as playing has to
 * clear the flag on the previous one.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call;

import java.io.Serializable;

/**
 * 通话录音记录
 */
public class KACallRecord implements Serializable {
    private int oaCallRecordID;
    private String callType;
    private String callTime;
    private int callTimeSeconds;
    private String userName;
    private String dalvedorUserName;
    private String customerCellphone;
    private String recordingUrl;
    private boolean isSelect;
    /** 正在播放（列表内只一条） */
    private boolean isPlaying;

    public int getOaCallRecordID() {
        return oaCallRecordID;
    }

    public String getCallType() {
        return callType;
    }

    public String getCallTime() {
        return callTime;
    }

    public int getCallTimeSeconds() {
        return callTimeSeconds;
    }

    public String getUserName() {
        return userName;
    }

    public String getDalvedorUserName() {
        return dalvedorUserName;
    }

    public String getCustomerCellphone() {
        return customerCellphone;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
