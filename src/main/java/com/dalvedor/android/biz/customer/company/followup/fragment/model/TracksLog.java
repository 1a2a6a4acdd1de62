/*
 * Holds one follow-up log entry as strings: its time, detail text and writer's name. The detail
 * may be null and may contain "<br/>" tags, which the log adapter turns into line breaks.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.model;

/**
 * 公司跟进日志的一条：谁在何时写了什么
 */
public class TracksLog {
    private String TrackTime;
    private String TrackDetail;
    private String DalvedorUserName;

    public String getTrackTime() {
        return TrackTime;
    }

    public String getTrackDetail() {
        return TrackDetail;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }
}
