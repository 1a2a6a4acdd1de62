package com.dalvedor.android.biz.customer.company.business.mobile.model;

/**
 * Who holds a phone number already: an empty PKUser means no one, so it can be bound at once.
 */
public class CheckBindCellphone {
    public String PKUser;
    private String City;
    private String Company;
    private String UserName;

    public String getPKUser() {
        return PKUser;
    }

    public String getCity() {
        return City;
    }

    public String getCompany() {
        return Company;
    }

    public String getUserName() {
        return UserName;
    }
}
