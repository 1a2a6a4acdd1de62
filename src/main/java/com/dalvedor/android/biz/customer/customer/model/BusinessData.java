/*
 * Two counts, each 0 until set. The class is Serializable, so an instance can travel inside an
 * Intent or Bundle extra.
 */
package com.dalvedor.android.biz.customer.customer.model;

import java.io.Serializable;

/**
 * The Customer tab's business counters.
 */
public class BusinessData implements Serializable {
    private int clueCount;
    private int pendingDealReportCount;

    public int getClueCount() {
        return clueCount;
    }

    public int getPendingDealReportCount() {
        return pendingDealReportCount;
    }
}
