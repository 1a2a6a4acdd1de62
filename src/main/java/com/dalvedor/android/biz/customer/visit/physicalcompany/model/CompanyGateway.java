/*
 * A read-only record of one registered company linked to a store's gateway, filled from a response
 * through the Model base. It is Serializable, so a list of them can travel in an Intent, as the
 * store details view does when it opens the gateway list.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

/**
 * A registered company linked to a store's network gateway (its MAC), with who approved the link
 * and when.
 */
public final class CompanyGateway extends Model implements Serializable {
    /**
     * None of the fields has a default or a setter, so any field the response leaves out stays
     * null.
     */
    private String pkCompany;
    private String company;
    private String city;
    private String district;
    private String mac;
    private String approveDalvedorUserName;
    private String approveTime;

    public String getPkCompany() {
        return pkCompany;
    }

    public String getCompany() {
        return company;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getMac() {
        return mac;
    }

    public String getApproveDalvedorUserName() {
        return approveDalvedorUserName;
    }

    public String getApproveTime() {
        return approveTime;
    }
}
