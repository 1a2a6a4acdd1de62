/*
 * Server record of one software a store uses, with no setters; getStoreSoftwareData matches
 * realSoftwareID against the local table and copies endTime onto the matching entry.
 */
package com.dalvedor.android.biz.today.storevisit.software.model;

import com.dalvedor.android.base.http.Model;

/** One software a store uses: which, how (use type) and until when (1980-01-01: unknown). */
public class StoreSoftWare extends Model {
    private int realSoftwareID;
    private int useType;
    private String endTime;

    public StoreSoftWare(int realSoftwareID, int useType, String endTime) {
        this.realSoftwareID = realSoftwareID;
        this.useType = useType;
        this.endTime = endTime;
    }

    public int getRealSoftwareID() {
        return realSoftwareID;
    }

    public int getUseType() {
        return useType;
    }

    public String getEndTime() {
        return endTime;
    }
}
