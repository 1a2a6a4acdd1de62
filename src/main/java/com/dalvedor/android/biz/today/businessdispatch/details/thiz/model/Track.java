/*
 * Holds one follow-up of a work order. It can be filled field by field after the empty constructor
 * or built whole with the six-argument one, and it exposes getters for four of its six fields,
 * leaving out the follow-up's own id and the writer's user id.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.model;

import com.dalvedor.android.base.http.Model;

/** One follow-up of a work order: who wrote what, when. */
public final class Track extends Model {
    private int trackID;
    private int workOrderID;
    private int dalvedorUserID;
    private String dalvedorUserName;
    private String trackContent;
    private String trackTime;

    /**
     * Leaves every field at zero or null.
     */
    public Track() {
    }

    public Track(int trackID, int workOrderID, int dalvedorUserID, String dalvedorUserName, String trackContent, String trackTime) {
        this.trackID = trackID;
        this.workOrderID = workOrderID;
        this.dalvedorUserID = dalvedorUserID;
        this.dalvedorUserName = dalvedorUserName;
        this.trackContent = trackContent;
        this.trackTime = trackTime;
    }

    public int getWorkOrderID() {
        return workOrderID;
    }

    public String getDalvedorUserName() {
        return dalvedorUserName;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public String getTrackTime() {
        return trackTime;
    }
}
