/*
 * Holds one page of the KA customer list as getKACustomerManagementList returns it: the page's
 * rows and the server's total count. The list fragment compares that total with the rows it has
 * loaded to decide whether to offer load-more. Every field starts non-null, as an empty list or
 * empty strings, so an unset value reads as empty rather than null. Both classes are Serializable,
 * so a page or a row can be put into a Bundle or Intent.
 */
package com.dalvedor.android.biz.customer.kacm.list.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * KA 客户列表：一页客户与总数
 */
public class KACustomerManagement implements Serializable {
    /**
     * Starts empty, so getPagedList() returns a list unless setPagedList is passed null.
     */
    private List<KACustomerManagementModel> pagedList = new ArrayList<>();
    /**
     * The total number of rows on the server for the whole query, not the size of this page.
     */
    private int totalCount;

    public List<KACustomerManagementModel> getPagedList() {
        return pagedList;
    }

    public void setPagedList(List<KACustomerManagementModel> pagedList) {
        this.pagedList = pagedList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** 一个 KA 客户；status 1 为有实体门店 */
    public static class KACustomerManagementModel implements Serializable {
        /**
         * customerID and pkRealCompany are passed together to open the customer's details.
         */
        private int customerID;
        private String pkRealCompany = "";
        private String company = "";
        private String city = "";
        private String district = "";
        private String contactor = "";
        /**
         * The number the list fragment dials when a row's child view is clicked.
         */
        private String contactorPhone = "";
        private String dalvedorUserName = "";
        private int status;
        /**
         * Kept as the server's string and not parsed here.
         */
        private String createTime = "";

        public int getCustomerID() {
            return customerID;
        }

        public void setCustomerID(int customerID) {
            this.customerID = customerID;
        }

        public String getPkRealCompany() {
            return pkRealCompany;
        }

        public void setPkRealCompany(String pkRealCompany) {
            this.pkRealCompany = pkRealCompany;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getContactor() {
            return contactor;
        }

        public void setContactor(String contactor) {
            this.contactor = contactor;
        }

        public String getContactorPhone() {
            return contactorPhone;
        }

        public void setContactorPhone(String contactorPhone) {
            this.contactorPhone = contactorPhone;
        }

        public String getDalvedorUserName() {
            return dalvedorUserName;
        }

        public void setDalvedorUserName(String dalvedorUserName) {
            this.dalvedorUserName = dalvedorUserName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
