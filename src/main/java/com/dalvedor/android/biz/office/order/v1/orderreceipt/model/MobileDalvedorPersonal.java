/*
 * Holds one user's row for a mobile service listing: id, email, name, an end time string and
 * several integer status codes, plus enabled and selected flags. The codes are plain ints with no
 * constants or range checks here, so any value a caller sets is kept as is. The class is
 * Serializable for passing between components.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class MobileDalvedorPersonal extends Model implements Serializable {

    /**
     * An explicit serial id means serialized rows survive recompiles as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -1146792757164934623L;

    private String PKUser;

    private String Email;

    private String EndTime;

    private String UserName;

    /**
     * This is an int code rather than a boolean, and it defaults to 0 when never set.
     */
    private int MobilePartnerStatus;

    /**
     * Although the name reads like a yes/no value, it is stored as an int, so callers must compare
     * it against numeric codes.
     */
    private int IsMealType;

    private boolean isEnable;

    private boolean isSelect;

    /**
     * Stored separately from EndTime, and nothing in this class derives one from the other, so the
     * two can disagree unless the caller keeps them in step.
     */
    private int endTimeDays;

    /**
     * Defaults to 0 like the other int codes.
     */
    private int status;//用户移动端快捷状态

    private int isTrail;//用户申请的账号是否是试用账号

    public String getPKUser() {
        return PKUser;
    }

    public void setPKUser(String PKUser) {
        this.PKUser = PKUser;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getMobilePartnerStatus() {
        return MobilePartnerStatus;
    }

    public void setMobilePartnerStatus(int mobilePartnerStatus) {
        MobilePartnerStatus = mobilePartnerStatus;
    }

    public int getIsMealType() {
        return IsMealType;
    }

    public void setIsMealType(int isMealType) {
        IsMealType = isMealType;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getEndTimeDays() {
        return endTimeDays;
    }

    public void setEndTimeDays(int endTimeDays) {
        this.endTimeDays = endTimeDays;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsTrail() {
        return isTrail;
    }

    public void setIsTrail(int isTrail) {
        this.isTrail = isTrail;
    }
}
