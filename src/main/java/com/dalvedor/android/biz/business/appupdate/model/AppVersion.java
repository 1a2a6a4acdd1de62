/*
 * Holds one upgrade record from the upgrade endpoint: the download URL, upgrade level, version
 * type, new version string and description. Each field has a plain getter and setter that store
 * and return the value unchanged, with no checks or conversion.
 */
package com.dalvedor.android.biz.business.appupdate.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

/**
 * App 升级版本信息
 */

public class AppVersion extends Model implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable across builds while the field set
     * stays compatible. Change it only when the serialized form is meant to break.
     */
    private static final long serialVersionUID = 1803928071444300362L;

    /**
     * 安装包下载地址
     */
    private String UpgradeUrl;
    /**
     * 升级等级
     */
    private int PackageLevel;
    /**
     * 版本类型
     */
    private int VersionType;
    /**
     * 新版本号
     */
    private String NewVersion;
    /**
     * 版本描述内容
     */
    private String VersionDescription;

    public String getUpgradeUrl() {
        return UpgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        UpgradeUrl = upgradeUrl;
    }

    /**
     * The level is returned as stored; this class gives no meaning to its values.
     */
    public int getPackageLevel() {
        return PackageLevel;
    }

    public void setPackageLevel(int packageLevel) {
        PackageLevel = packageLevel;
    }

    public int getVersionType() {
        return VersionType;
    }

    public void setVersionType(int versionType) {
        VersionType = versionType;
    }

    public String getNewVersion() {
        return NewVersion;
    }

    public void setNewVersion(String newVersion) {
        NewVersion = newVersion;
    }

    public String getVersionDescription() {
        return VersionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        VersionDescription = versionDescription;
    }


}
