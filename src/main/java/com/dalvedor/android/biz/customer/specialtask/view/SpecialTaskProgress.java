package com.dalvedor.android.biz.customer.specialtask.view;

import java.io.Serializable;

/**
 * One step of a special task's progress (设计, 初访 ...): its name, the date it was done and
 * whether it is done.
 */
public final class SpecialTaskProgress implements Serializable {
    private final String businessName;
    private final String time;
    private final boolean complete;

    public SpecialTaskProgress(String businessName, String time, boolean complete) {
        this.businessName = businessName;
        this.time = time;
        this.complete = complete;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getTime() {
        return time;
    }

    public boolean isComplete() {
        return complete;
    }
}
