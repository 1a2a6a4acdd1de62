/*
 * Holds one visit record that the visit selection screen lists and returns: the visit's
 * identifier, its city and district, the company and store with their identifiers, the store's
 * name and address, and the arrival and leaving times. Every field is a String set by the
 * constructor and exposed through a getter and setter pair, with no checks, so any of them may be
 * null. Implementing Serializable lets an instance be put into an Intent extra, which is how a
 * chosen visit is handed back to the calling screen.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.relatedvisit;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

/**
 * Final and mutable; every field declared here is a String, so it serializes with the object, and
 * a new field of a non-serializable type would break passing the object through an Intent.
 */
public final class PreSaleTaskRelatedVisit extends Model implements Serializable {
    private String pkRealCompanyStoreVisit;//到访ID
    private String city;
    private String district;
    private String pkRealCompany;
    private String realCompanyName;
    private String pkRealCompanyStore;
    private String storeName;
    private String storeAddress;
    /**
     * Both times are kept as the raw strings received, with no parsing and no check that leaving
     * comes after arrival.
     */
    private String visitTime;
    private String leaveStoreTime;

    /**
     * Stores each argument as given, in declared order; nothing is trimmed, defaulted or rejected,
     * so a null argument stays null.
     */
    public PreSaleTaskRelatedVisit(
            String pkRealCompanyStoreVisit, String city, String district,
            String pkRealCompany, String realCompanyName,
            String pkRealCompanyStore, String storeName, String storeAddress,
            String visitTime, String leaveStoreTime) {
        this.pkRealCompanyStoreVisit = pkRealCompanyStoreVisit;
        this.city = city;
        this.district = district;
        this.pkRealCompany = pkRealCompany;
        this.realCompanyName = realCompanyName;
        this.pkRealCompanyStore = pkRealCompanyStore;
        this.storeName = storeName;
        this.storeAddress = storeAddress;
        this.visitTime = visitTime;
        this.leaveStoreTime = leaveStoreTime;
    }

    public final String getPkRealCompanyStoreVisit() {
        return this.pkRealCompanyStoreVisit;
    }

    public final void setPkRealCompanyStoreVisit(String pkRealCompanyStoreVisit) {
        this.pkRealCompanyStoreVisit = pkRealCompanyStoreVisit;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    public final String getPkRealCompany() {
        return this.pkRealCompany;
    }

    public final void setPkRealCompany(String pkRealCompany) {
        this.pkRealCompany = pkRealCompany;
    }

    public final String getRealCompanyName() {
        return this.realCompanyName;
    }

    public final void setRealCompanyName(String realCompanyName) {
        this.realCompanyName = realCompanyName;
    }

    public final String getPkRealCompanyStore() {
        return this.pkRealCompanyStore;
    }

    public final void setPkRealCompanyStore(String pkRealCompanyStore) {
        this.pkRealCompanyStore = pkRealCompanyStore;
    }

    public final String getStoreName() {
        return this.storeName;
    }

    public final void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public final String getStoreAddress() {
        return this.storeAddress;
    }

    public final void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public final String getVisitTime() {
        return this.visitTime;
    }

    public final void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public final String getLeaveStoreTime() {
        return this.leaveStoreTime;
    }

    public final void setLeaveStoreTime(String leaveStoreTime) {
        this.leaveStoreTime = leaveStoreTime;
    }
}
