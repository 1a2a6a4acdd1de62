/*
 * Serializable holder for one store: its key, name, business status code and coordinates. Getters
 * and setters read and write the capitalised fields directly, with no checks.
 */
package com.dalvedor.android.biz.customer.map.v1.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

/**
 * 公司商店实体
 */
public class CompanyStore extends Model implements Serializable {

    /**
     * A fixed serialVersionUID lets stored instances still deserialize after compatible field
     * changes; changing the value breaks reading older ones.
     */
    private static final long serialVersionUID = -1299575142238364950L;
    private String PKRealCompanyStore;
    private String StoreName;
    private int BussinessStatus;
    /**
     * Coordinates are doubles here and read 0.0 when unset, unlike the string coordinates in
     * StoresBasicInformation.
     */
    private double Longitude;
    private double Latitude;

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public String getPKRealCompanyStore() {
        return PKRealCompanyStore;
    }

    public void setPKRealCompanyStore(String PKRealCompanyStore) {
        this.PKRealCompanyStore = PKRealCompanyStore;
    }

    public int getBussinessStatus() {
        return BussinessStatus;
    }

    public void setBussinessStatus(int BussinessStatus) {
        this.BussinessStatus = BussinessStatus;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }
}
