/*
 * Process-wide holder for the activity type list: getInstance lazily creates the single shared
 * object, setActivityTypes replaces the list, and getActivityTypes never returns null,
 * substituting an empty list that is stored and reused by later calls.
 */
package com.dalvedor.android.biz.office.order.v1.helper;

import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.ActivityType;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeCache {
    private static ActivityTypeCache instance;
    private List<ActivityType> activityTypes;

    public static ActivityTypeCache getInstance() {
        if (instance == null) {
            instance = new ActivityTypeCache();
        }
        return instance;
    }

    public void setActivityTypes(List<ActivityType> activityTypes) {
        this.activityTypes = activityTypes;
    }

    public List<ActivityType> getActivityTypes() {
        if (activityTypes == null) {
            activityTypes = new ArrayList<>();
        }
        return activityTypes;
    }
}
