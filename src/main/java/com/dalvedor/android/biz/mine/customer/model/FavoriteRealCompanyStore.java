/*
 * Holds one saved company store as plain string fields: an identifier, a name, a remark and a
 * longitude and latitude pair, each with a simple getter and setter. It extends Model and
 * implements Serializable, so the whole object can be serialized, for example to pass it inside an
 * Intent or Bundle.
 */
package com.dalvedor.android.biz.mine.customer.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class FavoriteRealCompanyStore extends Model implements Serializable {
    private String PKRealCompanyStore;

    private String StoreName;
    private String StoreRemark;

    /**
     * Coordinates are kept as strings, and nothing here parses or range-checks them, so callers
     * must convert and validate them before using them as numbers.
     */
    private String Longitude;
    private String Latitude;

    public String getPKRealCompanyStore() {
        return PKRealCompanyStore;
    }

    public void setPKRealCompanyStore(String PKRealCompanyStore) {
        this.PKRealCompanyStore = PKRealCompanyStore;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreRemark() {
        return StoreRemark;
    }

    public void setStoreRemark(String storeRemark) {
        StoreRemark = storeRemark;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }
}
