package com.dalvedor.android.biz.today.businessdispatch.map.model;

import com.dalvedor.android.base.http.Model;

/** A customer company (with its work order, if any), placed on the work-order map by its position. */
public final class BusinessWorkOrderMapDot extends Model {
    private String workOrderID;
    private String pkCompany;
    private String company;
    private double latitude;
    private double longitude;

    /** The dot's open work order, "0" when the company has none. */
    public String getWorkOrderID() {
        return workOrderID == null ? "0" : workOrderID;
    }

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
