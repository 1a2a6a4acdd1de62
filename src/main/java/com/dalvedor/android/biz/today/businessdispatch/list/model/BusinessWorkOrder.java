/*
 * Carries one page of work orders together with the totals for the user's tabs. The page's list
 * starts empty, and its getter still hands back an empty list if the stored field is null. The
 * nested order type is a plain field holder read through getters.
 */
package com.dalvedor.android.biz.today.businessdispatch.list.model;

import com.dalvedor.android.base.http.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of business work orders, with the totals of the user's tabs.
 */
public final class BusinessWorkOrder extends Model {
    private int totalCount;
    private int unReceivedCount;
    private int unCompletedCount;
    private int notEvaluatedCount;
    /**
     * Set here so that a page built without a list has an empty one; the getter covers the case
     * where the field later ends up null.
     */
    private List<WorkOrderModel> list = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public int getUnReceivedCount() {
        return unReceivedCount;
    }

    public int getUnCompletedCount() {
        return unCompletedCount;
    }

    public int getNotEvaluatedCount() {
        return notEvaluatedCount;
    }

    public List<WorkOrderModel> getList() {
        // On null this returns a new list on every call without storing it, so anything added to
        // that list is not kept; callers should treat the result as read-only.
        return list == null ? new ArrayList<>() : list;
    }

    /** One work order: the customer company it is for, who raised and who handles it, its state. */
    public static final class WorkOrderModel extends Model {
        private int id;
        private String pkCompany;
        private String company;
        private String city;
        private String district;
        private String address;
        /**
         * Latitude and longitude are zero when absent, and zero is also a valid coordinate, so a
         * missing position looks like a real one.
         */
        private double latitude;
        private double longitude;
        private String customerName;
        private String customerCellphone;
        private String description;
        private String createDalvedorUserName;
        private String dealUserName;
        private String createTime;
        private int status;

        public int getId() {
            return id;
        }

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

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerCellphone() {
            return customerCellphone;
        }

        public String getDescription() {
            return description;
        }

        public String getCreateDalvedorUserName() {
            return createDalvedorUserName;
        }

        public String getDealUserName() {
            return dealUserName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
