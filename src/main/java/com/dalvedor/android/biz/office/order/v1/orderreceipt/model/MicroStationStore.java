/*
 * Holds one department's row with two separate expiry strings, one for each service, plus enabled,
 * selected and waiting-for-payment flags. Nothing links the two end times, so either may be null
 * or stale on its own. Every flag defaults to false, and setters store values without checks.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class MicroStationStore extends Model implements Serializable {

    /**
     * The fixed serial id keeps instances serialized earlier deserializable after recompiling
     * compatible changes.
     */
    private static final long serialVersionUID = -8419763379720327428L;

    private String PKCompanyDepartment;

    private String DepartmentName;

    /**
     * Kept as an unparsed string; any comparison or date arithmetic must happen in the caller.
     */
    private String WeizhanEndTime;

    /**
     * Set independently of the other end time, so the two can disagree or be absent separately.
     */
    private String MiniprogramEndTime;

    private boolean isEnable;

    private boolean isSelect;

    /**
     * This third flag is independent of the enabled and selected flags, so a row can be in any
     * combination of the three.
     */
    private boolean isWaitPayStatus;

    public String getPKCompanyDepartment() {
        return PKCompanyDepartment;
    }

    public void setPKCompanyDepartment(String PKCompanyDepartment) {
        this.PKCompanyDepartment = PKCompanyDepartment;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getWeizhanEndTime() {
        return WeizhanEndTime;
    }

    public void setWeizhanEndTime(String weizhanEndTime) {
        WeizhanEndTime = weizhanEndTime;
    }

    public String getMiniprogramEndTime() {
        return MiniprogramEndTime;
    }

    public void setMiniprogramEndTime(String miniprogramEndTime) {
        MiniprogramEndTime = miniprogramEndTime;
    }

    public boolean isWaitPayStatus() {
        return isWaitPayStatus;
    }

    public void setWaitPayStatus(boolean waitPayStatus) {
        isWaitPayStatus = waitPayStatus;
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
}
