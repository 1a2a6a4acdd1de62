/*
 * A plain holder of ids and flags with a getter and a setter for each field; nothing here checks
 * or derives a value, so whatever sets the fields decides what they mean.
 */
package com.dalvedor.android.biz.common.permission;

/**
 * The signed-in user's department permissions, worked out by PermissionHelper from the user's
 * organization and kept as JSON by PermissionCache. businessType is 1 (online), 2 (offline) or -1.
 */
public class DalvedorPermission {
    /**
     * A new instance starts at 0; the ids in OrganizationConfig start at 1, and the organization
     * cache treats 0 as no parent.
     */
    private int organizationID;
    private boolean marketDepartment;
    private boolean telesalesDepartment;
    private boolean microStationDepartment;
    private boolean HR;
    private boolean testTeam;
    private boolean KADepartment;
    /**
     * OrganizationConfig's comment names departments 41 to 45 as those that sync customers and
     * upload call logs; here one flag stands for all of them.
     */
    private boolean syncClientAndUploadCallLog;
    /**
     * One flag, while OrganizationConfig has first, second and third business departments (1, 8
     * and 9).
     */
    private boolean businessDepartment;
    /**
     * A new instance holds 0 here, which is none of the three values the class comment lists,
     * until setBusinessType is called.
     */
    private int businessType;
    private boolean dalvedorManage;

    public int getOrganizationID() {
        return organizationID;
    }

    public void setOrganizationID(int organizationID) {
        this.organizationID = organizationID;
    }

    public boolean isMarketDepartment() {
        return marketDepartment;
    }

    public void setMarketDepartment(boolean marketDepartment) {
        this.marketDepartment = marketDepartment;
    }

    public boolean isTelesalesDepartment() {
        return telesalesDepartment;
    }

    public void setTelesalesDepartment(boolean telesalesDepartment) {
        this.telesalesDepartment = telesalesDepartment;
    }

    public boolean isMicroStationDepartment() {
        return microStationDepartment;
    }

    public void setMicroStationDepartment(boolean microStationDepartment) {
        this.microStationDepartment = microStationDepartment;
    }

    public boolean isHR() {
        return HR;
    }

    public void setHR(boolean HR) {
        this.HR = HR;
    }

    public boolean isTestTeam() {
        return testTeam;
    }

    public void setTestTeam(boolean testTeam) {
        this.testTeam = testTeam;
    }

    public boolean isKADepartment() {
        return KADepartment;
    }

    public void setKADepartment(boolean KADepartment) {
        this.KADepartment = KADepartment;
    }

    public boolean isSyncClientAndUploadCallLog() {
        return syncClientAndUploadCallLog;
    }

    public void setSyncClientAndUploadCallLog(boolean syncClientAndUploadCallLog) {
        this.syncClientAndUploadCallLog = syncClientAndUploadCallLog;
    }

    public boolean isBusinessDepartment() {
        return businessDepartment;
    }

    public void setBusinessDepartment(boolean businessDepartment) {
        this.businessDepartment = businessDepartment;
    }

    public int getBusinessType() {
        return businessType;
    }

    /**
     * Stores any int without checking it against 1, 2 or -1.
     */
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public boolean isDalvedorManage() {
        return dalvedorManage;
    }

    public void setDalvedorManage(boolean dalvedorManage) {
        this.dalvedorManage = dalvedorManage;
    }
}
