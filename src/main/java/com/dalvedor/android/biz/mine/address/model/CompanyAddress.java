/*
 * Office record from the company list reply. Contact and Cellphone are the only fields with
 * setters, so the contact's name and phone can be set after the record is loaded and before
 * CompanyAddressAdapter shows them.
 */
package com.dalvedor.android.biz.mine.address.model;

import com.dalvedor.android.base.http.Model;

/**
 * One office of the company (api/Mine/GetDalvedorCompanyList): name, address, position, picture and
 * its contact person (DalvedorUserID; name and phone are filled from the local contacts).
 */
public final class CompanyAddress extends Model {
    private int DalvedorCompanyID;
    private String DalvedorCompanyName;
    private String Address;
    /**
     * Longitude and latitude of the office; CompanyAddressAdapter does not display them.
     */
    private double Longitude;
    private double Latitude;
    private String CompanyImage;
    /**
     * User ID of the office's contact person; name and phone are held separately in Contact and
     * Cellphone through their setters.
     */
    private int DalvedorUserID;
    private String Contact;
    private String Cellphone;

    public int getDalvedorCompanyID() {
        return DalvedorCompanyID;
    }

    public String getDalvedorCompanyName() {
        return DalvedorCompanyName;
    }

    public String getAddress() {
        return Address;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public String getCompanyImage() {
        return CompanyImage;
    }

    public int getDalvedorUserID() {
        return DalvedorUserID;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }
}
