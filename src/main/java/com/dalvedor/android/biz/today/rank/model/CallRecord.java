package com.dalvedor.android.biz.today.rank.model;

import com.dalvedor.android.base.http.Model;

/**
 * One call of a salesperson's day: the customer called, how long, its recording.
 */
public class CallRecord extends Model {
    private String PKCompany;
    private String City;
    private String Company;
    private boolean ReceivedMoney;
    /** 0 = outgoing (主叫), otherwise incoming (被叫). */
    private int CallType;
    private int CallTimeSeconds;
    private String RecordUrl;
    private String CustomerName;
    private String CustomerCellphone;
    private String CallTime;
    /** Local state: the row whose recording is playing. */
    private transient boolean playing;

    public String getPKCompany() { return PKCompany; }
    public String getCity() { return City; }
    public String getCompany() { return Company; }
    public boolean getReceivedMoney() { return ReceivedMoney; }
    public int getCallType() { return CallType; }
    public int getCallTimeSeconds() { return CallTimeSeconds; }
    public String getRecordUrl() { return RecordUrl; }
    public String getCustomerName() { return CustomerName; }
    public String getCustomerCellphone() { return CustomerCellphone; }
    public String getCallTime() { return CallTime; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }
}
