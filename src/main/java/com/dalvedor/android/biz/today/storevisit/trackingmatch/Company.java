/*
 * Holds one candidate company for the store-visit match list: its key, name, location, contact, a
 * flag marking the user's own store, and business-status data passed straight to the row's status
 * widget. The isSelect field carries the row's selection. The activity writes it and the adapter
 * reads it to draw the check mark.
 */
package com.dalvedor.android.biz.today.storevisit.trackingmatch;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;

public class Company extends Model {
    private String PKCompany;
    private String Company;
    private String City;
    private String District;
    private String CompanyContactor;
    /**
     * As an int, an absent value reads as 0. Code in this package treats only the value 1 as the
     * user's own store.
     */
    private int IsMyTask;//空:不是我的门店，1:是我的门店
    /**
     * The activity keeps at most one row with this set. Preselection marks one row in a fresh
     * list, and each tap resets every row and selects only the tapped one.
     */
    private boolean isSelect;

    /**
     * Handed unchanged to CompanyBusinessView when the row is bound.
     */
    private CompanyBusinessStatus CompanyBusinessData;

    public String getPKCompany() {
        return PKCompany;
    }

    public void setPKCompany(String PKCompany) {
        this.PKCompany = PKCompany;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getCompanyContactor() {
        return CompanyContactor;
    }

    public void setCompanyContactor(String companyContactor) {
        CompanyContactor = companyContactor;
    }

    public int getIsMyTask() {
        return IsMyTask;
    }

    public void setIsMyTask(int val) {
        this.IsMyTask = val;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public CompanyBusinessStatus getCompanyBusinessData() {
        return CompanyBusinessData;
    }

    public void setCompanyBusinessData(CompanyBusinessStatus companyBusinessData) {
        CompanyBusinessData = companyBusinessData;
    }
}
