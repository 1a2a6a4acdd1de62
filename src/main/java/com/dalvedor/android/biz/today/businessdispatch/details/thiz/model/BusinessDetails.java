package com.dalvedor.android.biz.today.businessdispatch.details.thiz.model;

import com.dalvedor.android.base.http.Model;

/**
 * A business work order's details (read by the work-order details screen, which joins with the
 * businessdispatch part).
 */
public final class BusinessDetails extends Model {
    private int id;
    private String company;
    private String pkCompany;
    private String description;
    private int businessStatus;

    public int getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getPkCompany() {
        return pkCompany;
    }

    public String getDescription() {
        return description;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }
}
