/*
 * Carries one tracking log entry, made of a user's name, the log text and its time, as a
 * serializable model. All three Strings are rejected when null, both in the constructor and in the
 * setters.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.model;

import com.dalvedor.android.base.http.Model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class PhysicalCompanyTrackLog extends Model implements Serializable {
    private String dalvedorUserName;
    private String trackLog;
    private String trackTime;

    /**
     * The constructor takes trackTime before trackLog, which differs from the field order.
     * Swapping the two arguments at a call site still compiles but stores the text as the time.
     */
    public PhysicalCompanyTrackLog(String dalvedorUserName, String trackTime, String trackLog) {
        Intrinsics.checkNotNullParameter(dalvedorUserName, "dalvedorUserName");
        Intrinsics.checkNotNullParameter(trackTime, "trackTime");
        Intrinsics.checkNotNullParameter(trackLog, "trackLog");
        this.dalvedorUserName = dalvedorUserName;
        this.trackTime = trackTime;
        this.trackLog = trackLog;
    }

    public final String getDalvedorUserName() {
        return this.dalvedorUserName;
    }

    public final void setDalvedorUserName(String dalvedorUserName) {
        Intrinsics.checkNotNullParameter(dalvedorUserName, "<set-?>");
        this.dalvedorUserName = dalvedorUserName;
    }

    public final String getTrackTime() {
        return this.trackTime;
    }

    public final void setTrackTime(String trackTime) {
        Intrinsics.checkNotNullParameter(trackTime, "<set-?>");
        this.trackTime = trackTime;
    }

    public final String getTrackLog() {
        return this.trackLog;
    }

    public final void setTrackLog(String trackLog) {
        Intrinsics.checkNotNullParameter(trackLog, "<set-?>");
        this.trackLog = trackLog;
    }
}
