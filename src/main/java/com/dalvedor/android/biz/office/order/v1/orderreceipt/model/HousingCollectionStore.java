/*
 * Holds one department's row for a selection list, with the same shape as the per-user collection
 * entry but keyed by a department id and name. The end time stays a raw string and is never parsed
 * here. The enabled and selected flags start false, and setters store values unchecked.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class HousingCollectionStore extends Model implements Serializable {

    /**
     * The explicit serial id keeps serialized instances compatible across rebuilds unless the
     * field layout changes incompatibly.
     */
    private static final long serialVersionUID = 3829486495919143895L;

    private String PKCompanyDepartment;

    private String EndTime;

    private String DepartmentName;

    private boolean isEnable;

    /**
     * Selection state is kept on the model itself, so toggling it mutates the shared instance.
     */
    private boolean isSelect;

    public String getPKCompanyDepartment() {
        return PKCompanyDepartment;
    }

    public void setPKCompanyDepartment(String PKCompanyDepartment) {
        this.PKCompanyDepartment = PKCompanyDepartment;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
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
