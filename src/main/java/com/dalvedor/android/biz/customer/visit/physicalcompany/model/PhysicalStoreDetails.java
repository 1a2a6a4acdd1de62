/*
 * Carries one physical store as the store details request returns it; the store details view reads
 * it to fill its rows and to start the linked screens. Contacts come in two lists, one of plain
 * users and one with several phone numbers per contact. The details view builds its contact text
 * from the multi-phone list, the only list with a setter, so it can be replaced after parsing. The
 * list fields have no defaults, so each may be null.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.customer.api.model.PhysicalCompanyStoreVisit;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;

import java.util.List;

/**
 * A physical store: its company, name, address and position, who found it, its contacts, its
 * visit records and the registered companies linked to its gateways.
 */
public final class PhysicalStoreDetails extends Model {
    /**
     * The key used to ask for the check-in data and the training task count for this store.
     */
    private String pkRealCompanyStore;
    private String pkRealCompany;
    private String realCompanyName;
    private String storeName;
    private String storeAddress;
    private String city;
    private String district;
    /**
     * Stored as doubles, so both are 0 when the response leaves them out.
     */
    private double longitude;
    private double latitude;
    private String dalvedorUserName;
    private String createTime;
    private List<StoreUser> realCompanyStoreUsers;
    /**
     * Each entry holds a contact name and a list of numbers; the details view joins the numbers
     * with spaces and puts one contact on each line.
     */
    private List<StoreUserMultiCellphone> realCompanyStoreUsersMultiCellphone;
    private List<PhysicalCompanyStoreVisit> visitRecordList;
    /**
     * Passed whole to the gateway list screen; when it is null or empty, the details view shows a
     * toast instead.
     */
    private List<CompanyGateway> companyGatewayList;

    public String getPkRealCompanyStore() {
        return pkRealCompanyStore;
    }

    public String getPkRealCompany() {
        return pkRealCompany;
    }

    public String getRealCompanyName() {
        return realCompanyName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getDalvedorUserName() {
        return dalvedorUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<StoreUser> getRealCompanyStoreUsers() {
        return realCompanyStoreUsers;
    }

    public List<StoreUserMultiCellphone> getRealCompanyStoreUsersMultiCellphone() {
        return realCompanyStoreUsersMultiCellphone;
    }

    public void setRealCompanyStoreUsersMultiCellphone(List<StoreUserMultiCellphone> realCompanyStoreUsersMultiCellphone) {
        this.realCompanyStoreUsersMultiCellphone = realCompanyStoreUsersMultiCellphone;
    }

    public List<PhysicalCompanyStoreVisit> getVisitRecordList() {
        return visitRecordList;
    }

    public List<CompanyGateway> getCompanyGatewayList() {
        return companyGatewayList;
    }
}
