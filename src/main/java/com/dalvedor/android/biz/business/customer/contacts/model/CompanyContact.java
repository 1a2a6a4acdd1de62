/*
 * A contact record holding a company key and name, a user key and name, an email and a cellphone,
 * all kept as strings. It is the element type of the keyword search result in CompanyContactApi.
 * Because it is Serializable it can travel as an Intent extra, which is how
 * CompanyContactLauncher2.getSelectedContact reads it back. Every field has a public getter and
 * setter, so a held instance can be changed in place.
 */
package com.dalvedor.android.biz.business.customer.contacts.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public final class CompanyContact extends Model implements Serializable {

    /**
     * No argument is checked, so any field may start out null.
     */
    public CompanyContact(String PKCompany, String Company, String PKUser, String UserName, String Email, String Cellphone) {
        this.PKCompany = PKCompany;
        this.Company = Company;
        this.PKUser = PKUser;
        this.UserName = UserName;
        this.Email = Email;
        this.Cellphone = Cellphone;
    }

    public final String getPKCompany() {
        return this.PKCompany;
    }

    public final void setPKCompany(String value) {
        this.PKCompany = value;
    }

    public final String getCompany() {
        return this.Company;
    }

    public final void setCompany(String value) {
        this.Company = value;
    }

    public final String getPKUser() {
        return this.PKUser;
    }

    public final void setPKUser(String value) {
        this.PKUser = value;
    }

    public final String getUserName() {
        return this.UserName;
    }

    public final void setUserName(String value) {
        this.UserName = value;
    }

    public final String getEmail() {
        return this.Email;
    }

    public final void setEmail(String value) {
        this.Email = value;
    }

    public final String getCellphone() {
        return this.Cellphone;
    }

    public final void setCellphone(String value) {
        this.Cellphone = value;
    }

    private String PKCompany;
    private String Company;
    private String PKUser;
    private String UserName;
    private String Email;
    private String Cellphone;
}
