/*
 * Bean filled through setters and serialised as the customJson upload of device and business
 * details. Permission, brand, model, patch version and extra have setters but no getters, so they
 * are read only through serialisation.
 */
package com.dalvedor.android.biz.business.service.initdata.model;

import com.dalvedor.android.base.http.Model;

/**
 * 业务人员的设备与业务信息，作为 customJson 上传
 */
public class DalvedorUserBusinessInfo extends Model {

    /**
     * Like the other int fields, it stays 0 when never set, so an unset count and a real zero look
     * the same in the payload.
     */
    private int contactCount;
    /**
     * The times are plain strings in whatever format the caller passes, and they stay null when
     * unset.
     */
    private String lastSyncCallTime;
    private String lastLoginTime;
    private String dalvedorPermission;
    private String versionName;
    private int versionCode;
    private String osModel;
    private String brand;
    private String model;
    private int patchVersion;
    private String extra;

    public int getContactCount() {
        return contactCount;
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
    }

    public String getLastSyncCallTime() {
        return lastSyncCallTime;
    }

    public void setLastSyncCallTime(String lastSyncCallTime) {
        this.lastSyncCallTime = lastSyncCallTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setDalvedorPermission(String dalvedorPermission) {
        this.dalvedorPermission = dalvedorPermission;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getOsModel() {
        return osModel;
    }

    public void setOsModel(String osModel) {
        this.osModel = osModel;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
