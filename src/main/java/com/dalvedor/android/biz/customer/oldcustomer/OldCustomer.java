/*
 * Holds one page of old customers as serializable data. The list starts empty and totalCount
 * starts at 0. There are only getters, so nothing in this code changes a value after the object is
 * filled.
 */
package com.dalvedor.android.biz.customer.oldcustomer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 老客户列表：一页老客户与总数
 */
public class OldCustomer implements Serializable {
    /**
     * Starts as an empty list, so callers can loop over it when nothing has assigned it.
     */
    private List<OldCustomerModel> list = new ArrayList<>();
    private int totalCount;

    public List<OldCustomerModel> getList() {
        return list;
    }

    /**
     * The list holds only one page, so this count may be larger than getList().size().
     */
    public int getTotalCount() {
        return totalCount;
    }

    /** 一位老客户：公司、城市区县、联系人、跟进人与最近跟进时间 */
    public static class OldCustomerModel implements Serializable {
        /**
         * Every string field starts as "", so a getter returns empty rather than null unless
         * something assigns null.
         */
        private String pkCompany = "";
        private String company = "";
        private String city = "";
        private String district = "";
        private String customerName = "";
        private String customerPhone = "";
        private String dalvedorUserName = "";
        /**
         * The time stays a string exactly as received and is not parsed here.
         */
        private String latestTrackTime = "";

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

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getDalvedorUserName() {
            return dalvedorUserName;
        }

        public String getLatestTrackTime() {
            return latestTrackTime;
        }
    }
}
