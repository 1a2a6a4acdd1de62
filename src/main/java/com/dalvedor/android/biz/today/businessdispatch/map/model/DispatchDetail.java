/*
 * Unlike the read-only models nearby, every field here has both a getter and a setter, so the map
 * screen can put one together field by field instead of only reading a response. Fields never set
 * stay zero or null, and the customer and description fields stay null for a company with no work
 * order.
 */
package com.dalvedor.android.biz.today.businessdispatch.map.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;

/**
 * What the work-order map's bottom sheet shows for a tapped dot: the place, the company and, when
 * the company has a work order, its customer and description.
 */
public final class DispatchDetail extends Model {
    /**
     * The coordinates stay zero until set, and zero is a valid position, so a detail whose
     * position was never set cannot be told apart from one placed at zero.
     */
    private double latitude;
    private double longitude;
    private String address;
    private int agentType;
    private String pkCompany;
    private String company;
    private String principal;
    /**
     * This holds the shared company business status type rather than a raw number, so whatever
     * fills it has to map a response value to that type first.
     */
    private CompanyBusinessStatus businessStatus;
    private String customerName;
    private String customerCellphone;
    private String description;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAgentType() {
        return agentType;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    public String getPkCompany() {
        return pkCompany;
    }

    public void setPkCompany(String pkCompany) {
        this.pkCompany = pkCompany;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public CompanyBusinessStatus getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(CompanyBusinessStatus businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCellphone() {
        return customerCellphone;
    }

    public void setCustomerCellphone(String customerCellphone) {
        this.customerCellphone = customerCellphone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
