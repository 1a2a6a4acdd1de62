/*
 * Holds one user's business record as returned by the log endpoint: an ID, name, team, an int tape
 * flag, a custom JSON string and an optional nested business info. It consists only of a
 * constructor and plain getters and setters that store and return values unchanged.
 */
package com.dalvedor.android.biz.mine.setting.log.model;

import androidx.annotation.NonNull;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.business.service.initdata.model.DalvedorUserBusinessInfo;

/**
 * 用户业务信息Model
 */
public final class DalvedorBusinessInfo extends Model {

    private int dalvedorUserID;

    private String dalvedorUserName;

    private String teamName;

    /**
     * The tape flag is kept as an int, and the list adapter treats 1 as on and any other value as
     * off.
     */
    private int isTape;

    /**
     * The JSON text is kept as a raw string and is not parsed here.
     */
    private String customJson;

    private DalvedorUserBusinessInfo businessInfo;

    public DalvedorBusinessInfo(int dalvedorUserID, @NonNull String dalvedorUserName, @NonNull String teamName, int isTape, @NonNull String customJson, DalvedorUserBusinessInfo businessInfo) {
        this.dalvedorUserID = dalvedorUserID;
        this.dalvedorUserName = dalvedorUserName;
        this.teamName = teamName;
        this.isTape = isTape;
        this.customJson = customJson;
        this.businessInfo = businessInfo;
    }

    public int getDalvedorUserID() {
        return dalvedorUserID;
    }

    public void setDalvedorUserID(int dalvedorUserID) {
        this.dalvedorUserID = dalvedorUserID;
    }

    @NonNull
    public String getDalvedorUserName() {
        return dalvedorUserName;
    }

    public void setDalvedorUserName(@NonNull String dalvedorUserName) {
        this.dalvedorUserName = dalvedorUserName;
    }

    @NonNull
    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(@NonNull String teamName) {
        this.teamName = teamName;
    }

    /**
     * Despite its boolean-style name, this returns the raw int, so callers compare it with 1.
     */
    public int isTape() {
        return isTape;
    }

    public void setTape(int tape) {
        isTape = tape;
    }

    @NonNull
    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(@NonNull String customJson) {
        this.customJson = customJson;
    }

    public DalvedorUserBusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    /**
     * Passing null is allowed, and readers then show blank or "null" fields.
     */
    public void setBusinessInfo(DalvedorUserBusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }
}
