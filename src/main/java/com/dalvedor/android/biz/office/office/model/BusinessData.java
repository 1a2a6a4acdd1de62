package com.dalvedor.android.biz.office.office.model;

import com.dalvedor.android.base.http.Model;

/**
 * The Office tab's figures (OfficeApi.getOfficeBusinessData): paper contracts waiting for review,
 * work orders waiting for me to take them and reported agent phones waiting for a check.
 */
public final class BusinessData extends Model {
    private int contractManageCount;
    private int workOrderCount;
    private int agentPhoneCheckCount;

    public int getContractManageCount() {
        return contractManageCount;
    }

    public int getWorkOrderCount() {
        return workOrderCount;
    }

    public int getAgentPhoneCheckCount() {
        return agentPhoneCheckCount;
    }
}
