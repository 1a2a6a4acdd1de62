package com.dalvedor.android.biz.today.businessdispatch.list.model;

import com.dalvedor.android.base.http.Model;

/** How many of the user's work orders wait to be accepted, to be finished and to be rated. */
public final class OrderCount extends Model {
    private int unReceivedCount;
    private int unCompletedCount;
    private int notEvaluatedCount;

    public int getUnReceivedCount() {
        return unReceivedCount;
    }

    public int getUnCompletedCount() {
        return unCompletedCount;
    }

    public int getNotEvaluatedCount() {
        return notEvaluatedCount;
    }
}
