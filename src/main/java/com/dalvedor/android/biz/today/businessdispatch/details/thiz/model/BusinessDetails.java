/*
 * Holds a work order's details as plain fields read through getters, zero or null wherever the
 * response left a field out. Only the two list getters fill in a default: each creates an empty
 * list on its first call and keeps it. The nested log entry works the same way, except that its
 * description falls back to an empty string and its flow time can be overwritten through a setter.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * A business work order's details: who raised it and who handles it, the customer, its state,
 * attachments and the log of its state changes (flows, oldest first).
 */
public final class BusinessDetails extends Model {
    /**
     * Like every int field here, this stays zero when the response carries no value, so zero
     * cannot be told apart from a missing value.
     */
    private int id;
    private String orderNumber;
    private int orderType;
    private String company;
    private String pkCompany;
    private String customerName;
    private String customerCellphone;
    private int vipRank;
    private String vipEndTime;
    private int monthActiveUser;
    private int createDalvedorUserID;
    private String createDalvedorUserName;
    private String createDalvedorUserPhone;
    private int dealUserID;
    private String dealUserName;
    private String dealUserPhone;
    private String description;
    private int status;
    private int businessStatus;
    private List<BusinessAttachment> files;
    private List<BusinessOrderLog> flows;

    public int getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getCompany() {
        return company;
    }

    public String getPkCompany() {
        return pkCompany;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerCellphone() {
        return customerCellphone;
    }

    public int getVipRank() {
        return vipRank;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public int getMonthActiveUser() {
        return monthActiveUser;
    }

    public int getCreateDalvedorUserID() {
        return createDalvedorUserID;
    }

    public String getCreateDalvedorUserName() {
        return createDalvedorUserName;
    }

    public String getCreateDalvedorUserPhone() {
        return createDalvedorUserPhone;
    }

    public int getDealUserID() {
        return dealUserID;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public String getDealUserPhone() {
        return dealUserPhone;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public List<BusinessAttachment> getFiles() {
        // A null list is replaced by a new empty one that is stored, so later calls return the
        // same instance and anything a caller adds or removes stays in this object.
        if (files == null) files = new ArrayList<>();
        return files;
    }

    public List<BusinessOrderLog> getFlows() {
        // Same lazy default as the attachments, so callers can iterate the log, or sort it in
        // place, without a null check.
        if (flows == null) flows = new ArrayList<>();
        return flows;
    }

    /** One step of the order's log: the state it reached, by whom, when, and how long it lasted. */
    public static final class BusinessOrderLog extends Model {
        private int status;
        private String description;
        private String dalvedorUserName;
        private String startTime;
        private String flowTime;

        public int getStatus() {
            return status;
        }

        public String getDescription() {
            // A null description becomes an empty string so text views never receive null; any
            // other value, including an empty one, is returned as is.
            return description == null ? "" : description;
        }

        public String getDalvedorUserName() {
            return dalvedorUserName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getFlowTime() {
            return flowTime;
        }

        /**
         * This is the only setter in the file; it lets a caller replace the flow time after the
         * entry has been filled, and nothing else here changes it.
         */
        public void setFlowTime(String flowTime) {
            this.flowTime = flowTime;
        }
    }
}
