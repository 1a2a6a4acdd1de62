/*
 * Holds the defaults the server returns for a new special task: the company's key and name, its
 * contact's name and phone, and the province, city and district, each as a display name with its
 * key, plus the street address. It is read-only here. SpecialTaskAddViewImpl.showDefaultInfo
 * copies the company into the task and the contact and address into the starting express shipment.
 */
package com.dalvedor.android.biz.customer.specialtask.add.model;

import com.dalvedor.android.base.http.Model;

/**
 * What a new special task for a company starts with: the company, its contact and its address.
 */
public final class SpecialTaskDefaultInfo extends Model {
    /**
     * Every field starts as an empty string rather than null.
     */
    private String pkCompany = "";
    private String company = "";
    private String contactorName = "";
    private String contactorPhone = "";
    private String addressProvince = "";
    private String pkProvince = "";
    private String addressCity = "";
    private String pkCity = "";
    private String addressDistrict = "";
    private String pkDistrict = "";
    private String address = "";

    public String getPkCompany() {
        return pkCompany;
    }

    public String getCompany() {
        return company;
    }

    public String getContactorName() {
        return contactorName;
    }

    public String getContactorPhone() {
        return contactorPhone;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public String getPkProvince() {
        return pkProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getPkCity() {
        return pkCity;
    }

    public String getAddressDistrict() {
        return addressDistrict;
    }

    public String getPkDistrict() {
        return pkDistrict;
    }

    public String getAddress() {
        return address;
    }
}
