/*
 * Carries everything the physical company screen gets from one response: identity, archive state,
 * principal, counts, timestamps and five lists. Most fields are read-only. Only the archive ID,
 * the completion ratio and the customer type have setters, so just those three can change in place
 * after parsing. The list fields have no defaults, so any of them may be null when the response
 * leaves it out.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.customer.api.model.PhysicalCompanyStoreVisit;
import com.dalvedor.android.biz.today.api.model.RegisterCompany;

import java.util.List;

/**
 * A physical (real-world) company: its archive, principal, stores, related and matched registered
 * companies, visit records and follow-up log.
 */
public final class PhysicalCompanyDetails extends Model {
    /**
     * The key that the details request takes as pkRealCompany.
     */
    private String pkRealCompany;
    private String realCompanyName;
    /** 0 when the company is no longer valid. */
    private int enabled;
    /** Above 0 when an archive exists. */
    private int customerArchiveID;
    /** The archive's completion, a fraction from 0 to 1. */
    private double completeRatio;
    /** 1 company archive, 2 personal archive. */
    private int customerType;
    private String principal;
    private String principalPhone;
    /**
     * Both counts come as their own response fields; nothing here derives them from storeList or
     * relatedCompanyList.
     */
    private int realCompanyStoreCount;
    private int registerCompanyCount;
    /**
     * Times are kept as the strings the response sends; they are formatted only where they are
     * shown.
     */
    private String createTime;
    private String updateTime;
    private String description;
    /**
     * No getter swaps a null list for an empty one, so callers check for null before iterating.
     */
    private List<PhysicalCompanyStoreVisit> visitRecordList;
    private List<PhysicalCompanyStore> storeList;
    private List<RegisterCompany> relatedCompanyList;
    private List<RegisterCompany> matchedCompanyList;
    private List<PhysicalCompanyTrackLog> trackLogList;

    public String getPkRealCompany() {
        return pkRealCompany;
    }

    public String getRealCompanyName() {
        return realCompanyName;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getCustomerArchiveID() {
        return customerArchiveID;
    }

    /**
     * With setCompleteRatio and setCustomerType, this is the only way this object's data changes
     * after parsing.
     */
    public void setCustomerArchiveID(int customerArchiveID) {
        this.customerArchiveID = customerArchiveID;
    }

    public double getCompleteRatio() {
        return completeRatio;
    }

    public void setCompleteRatio(double completeRatio) {
        this.completeRatio = completeRatio;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getPrincipalPhone() {
        return principalPhone;
    }

    public int getRealCompanyStoreCount() {
        return realCompanyStoreCount;
    }

    public int getRegisterCompanyCount() {
        return registerCompanyCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getDescription() {
        return description;
    }

    public List<PhysicalCompanyStoreVisit> getVisitRecordList() {
        return visitRecordList;
    }

    public List<PhysicalCompanyStore> getStoreList() {
        return storeList;
    }

    public List<RegisterCompany> getRelatedCompanyList() {
        return relatedCompanyList;
    }

    public List<RegisterCompany> getMatchedCompanyList() {
        return matchedCompanyList;
    }

    public List<PhysicalCompanyTrackLog> getTrackLogList() {
        return trackLogList;
    }
}
