package com.dalvedor.android.biz.today.businessdispatch.map.model;

import com.dalvedor.android.base.http.Model;

/** A customer company with work orders, placed on the work-order map by its position. */
public final class BusinessWorkOrderMapDot extends Model {
    private String pkCompany;
    private String company;
    private double latitude;
    private double longitude;

    public String getPkCompany() {
        return pkCompany;
    }

    public String getCompany() {
        return company;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
