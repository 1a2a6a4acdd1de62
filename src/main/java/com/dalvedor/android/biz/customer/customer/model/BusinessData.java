package com.dalvedor.android.biz.customer.customer.model;

import java.io.Serializable;

/**
 * The Customer tab's business counters.
 */
public class BusinessData implements Serializable {
    private int pendingDealReportCount;

    public int getPendingDealReportCount() {
        return pendingDealReportCount;
    }
}
