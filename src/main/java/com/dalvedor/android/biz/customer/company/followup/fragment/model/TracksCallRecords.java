/*
 * Describes one call record: its time, both parties' names, a call type code, the duration in
 * seconds and the recording's address. Every field except the playing flag is read-only; that flag
 * alone has a setter, so code can toggle it while the record is shown.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.model;

/**
 * 公司的一条通话记录（callType 0 呼出，1 呼入，2 到店），带录音地址
 */
public class TracksCallRecords {
    private String CallTime;
    private String DalvedorUserName;
    private String CustomerName;
    private int CallType;
    private int CallTimeSeconds;
    private String RecordUrl;
    /**
     * Starts as false and changes only through setPlaying.
     */
    private boolean isPlaying;

    public String getCallTime() {
        return CallTime;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public int getCallType() {
        return CallType;
    }

    public int getCallTimeSeconds() {
        return CallTimeSeconds;
    }

    public String getRecordUrl() {
        return RecordUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
