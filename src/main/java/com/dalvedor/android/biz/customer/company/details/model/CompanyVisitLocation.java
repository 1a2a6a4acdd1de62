package com.dalvedor.android.biz.customer.company.details.model;

/**
 * A store of the company where visits were checked in, with its position.
 */
public class CompanyVisitLocation {
    private String PKRealCompanyStore;
    private double Latitude;
    private double Longitude;

    public String getPKRealCompanyStore() {
        return PKRealCompanyStore;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}
