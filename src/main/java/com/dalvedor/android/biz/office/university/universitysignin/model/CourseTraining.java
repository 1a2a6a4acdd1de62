/*
 * Holds one course training session as loaded through CourseTrainingDataModel and shown by
 * CourseTrainingAdapter, plus a selection flag that the adapter mirrors onto its select icon. The
 * constructor and each setter check every String property for null and throw instead of storing
 * it; int and boolean properties accept any value. The class is Serializable, so isSelect is
 * written along with the rest of the state when an instance is serialized.
 */
package com.dalvedor.android.biz.office.university.universitysignin.model;

import com.dalvedor.android.base.http.Model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class CourseTraining extends Model implements Serializable {

    private int courseTrainingID;
    private String courseTrainingName;
    private String city;
    /**
     * Kept as a string and shown verbatim by the adapter, so its format is whatever the source
     * supplies.
     */
    private String startTime;
    private String endTime;
    /**
     * The adapter shows its status label only for value 2; no other value is interpreted in this
     * code.
     */
    private int status;
    private int maxEnrollment;
    private String cover;
    /**
     * No check ties enrollmentCount, signCount and maxEnrollment together, so signCount may exceed
     * enrollmentCount and enrollmentCount may exceed maxEnrollment.
     */
    private int enrollmentCount;
    private int signCount;
    private String responsiblePerson;
    /**
     * Read by the adapter to set the select icon's selected state; a change shows on screen only
     * once the row is bound again.
     */
    private boolean isSelect;

    /**
     * All six String arguments are checked before any field is assigned, so a null aborts
     * construction.
     */
    public CourseTraining(int courseTrainingID, String courseTrainingName, String city, String startTime, String endTime,
                          int status, int maxEnrollment, String cover, int enrollmentCount, int signCount, String responsiblePerson, boolean isSelect) {
        super();
        Intrinsics.checkNotNullParameter(courseTrainingName, "courseTrainingName");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(startTime, "startTime");
        Intrinsics.checkNotNullParameter(endTime, "endTime");
        Intrinsics.checkNotNullParameter(cover, "cover");
        Intrinsics.checkNotNullParameter(responsiblePerson, "responsiblePerson");
        this.courseTrainingID = courseTrainingID;
        this.courseTrainingName = courseTrainingName;
        this.city = city;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.maxEnrollment = maxEnrollment;
        this.cover = cover;
        this.enrollmentCount = enrollmentCount;
        this.signCount = signCount;
        this.responsiblePerson = responsiblePerson;
        this.isSelect = isSelect;
    }

    public final int getCourseTrainingID() {
        return courseTrainingID;
    }

    public final void setCourseTrainingID(int courseTrainingID) {
        this.courseTrainingID = courseTrainingID;
    }

    public final String getCourseTrainingName() {
        return courseTrainingName;
    }

    public final void setCourseTrainingName(String courseTrainingName) {
        // A null argument is reported under the name <set-?> rather than courseTrainingName; the
        // other String setters follow the same pattern.
        Intrinsics.checkNotNullParameter(courseTrainingName, "<set-?>");
        this.courseTrainingName = courseTrainingName;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.city = city;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final void setStartTime(String startTime) {
        Intrinsics.checkNotNullParameter(startTime, "<set-?>");
        this.startTime = startTime;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final void setEndTime(String endTime) {
        Intrinsics.checkNotNullParameter(endTime, "<set-?>");
        this.endTime = endTime;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getMaxEnrollment() {
        return maxEnrollment;
    }

    public final void setMaxEnrollment(int maxEnrollment) {
        this.maxEnrollment = maxEnrollment;
    }

    public final String getCover() {
        return cover;
    }

    public final void setCover(String cover) {
        Intrinsics.checkNotNullParameter(cover, "<set-?>");
        this.cover = cover;
    }

    public final int getEnrollmentCount() {
        return enrollmentCount;
    }

    public final void setEnrollmentCount(int enrollmentCount) {
        this.enrollmentCount = enrollmentCount;
    }

    public final int getSignCount() {
        return signCount;
    }

    public final void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public final String getResponsiblePerson() {
        return responsiblePerson;
    }

    public final void setResponsiblePerson(String responsiblePerson) {
        Intrinsics.checkNotNullParameter(responsiblePerson, "<set-?>");
        this.responsiblePerson = responsiblePerson;
    }

    public final boolean isSelect() {
        return isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
