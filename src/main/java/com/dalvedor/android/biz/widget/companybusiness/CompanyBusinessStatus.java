/*
 * A serializable holder of status and sub-status ints, one pair per business. There are no setters
 * or constructor arguments, so every field stays 0 unless filled by deserialization or reflection.
 */
package com.dalvedor.android.biz.widget.companybusiness;

import java.io.Serializable;

/**
 * A company's state in each business (membership, Douyin, coaching, VR, management software,
 * website, title sponsorship): a status and a sub-status, which CompanyBusinessStatusUtils turns
 * into the colours of the business's tag and of its dot.
 */
public class CompanyBusinessStatus implements Serializable {
    /**
     * Each Status field pairs with the SubStatus field after it.
     */
    private int AdvancedVipStatus;
    private int AdvancedVipSubStatus;
    private int DouyinStatus;
    private int DouyinSubStatus;
    private int AccompanyingRunningStatus;
    private int AccompanyingRunningSubStatus;
    private int VrStatus;
    private int VrSubStatus;
    private int SoftManageStatus;
    private int SoftManageSubStatus;
    private int WebsiteStatus;
    private int WebsiteSubStatus;
    private int SoftCustomizeStatus;
    private int SoftCustomizeSubStatus;

    /**
     * The getters return the raw ints; no range check or mapping happens in this class.
     */
    public int getAdvancedVipStatus() {
        return AdvancedVipStatus;
    }

    public int getAdvancedVipSubStatus() {
        return AdvancedVipSubStatus;
    }

    public int getDouyinStatus() {
        return DouyinStatus;
    }

    public int getDouyinSubStatus() {
        return DouyinSubStatus;
    }

    public int getAccompanyingRunningStatus() {
        return AccompanyingRunningStatus;
    }

    public int getAccompanyingRunningSubStatus() {
        return AccompanyingRunningSubStatus;
    }

    public int getVrStatus() {
        return VrStatus;
    }

    public int getVrSubStatus() {
        return VrSubStatus;
    }

    public int getSoftManageStatus() {
        return SoftManageStatus;
    }

    public int getSoftManageSubStatus() {
        return SoftManageSubStatus;
    }

    public int getWebsiteStatus() {
        return WebsiteStatus;
    }

    public int getWebsiteSubStatus() {
        return WebsiteSubStatus;
    }

    public int getSoftCustomizeStatus() {
        return SoftCustomizeStatus;
    }

    public int getSoftCustomizeSubStatus() {
        return SoftCustomizeSubStatus;
    }
}
