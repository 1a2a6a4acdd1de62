/*
 * A plain holder pairing an integer activity type code with its string form. Setters store values
 * as given, so an unset code reads 0 and an unset string reads null.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.model;

import com.dalvedor.android.base.http.Model;

public class ActivityType extends Model {

    private int ActivityType;

    private String ActivityTypeString;

    public int getActivityType() {
        return ActivityType;
    }

    public void setActivityType(int activityType) {
        ActivityType = activityType;
    }

    public String getActivityTypeString() {
        return ActivityTypeString;
    }

    public void setActivityTypeString(String activityTypeString) {
        ActivityTypeString = activityTypeString;
    }
}
