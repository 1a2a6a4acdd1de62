/*
 * Serializable holder for a KA customer's details: a nested Details object and an int flag, both
 * with setters. Details is a flat bean of identity, location, contact, owner, count and
 * latest-follow-up fields. Details is Serializable on its own, so KACustomerAddTaskActivity
 * receives just it as an Intent extra and reads customerID, pkRealCompany and company from it.
 */
package com.dalvedor.android.biz.customer.kacm.details.thiz.model;

import java.io.Serializable;

/**
 * KA 客户详情：基本信息（baseInfo）与当前用户是否可编辑（haveAuthority 为 1 可编辑）
 */
public class KACustomerDetails implements Serializable {
    /**
     * Starts as an empty Details, so getBaseInfo returns a usable object unless setBaseInfo or
     * whatever fills this class puts null there.
     */
    private Details baseInfo = new Details();
    private int haveAuthority;

    public Details getBaseInfo() {
        return baseInfo;
    }

    /**
     * Accepts null, after which getBaseInfo returns null.
     */
    public void setBaseInfo(Details baseInfo) {
        this.baseInfo = baseInfo;
    }

    public int getHaveAuthority() {
        return haveAuthority;
    }

    public void setHaveAuthority(int haveAuthority) {
        this.haveAuthority = haveAuthority;
    }

    public static class Details implements Serializable {
        /**
         * Int fields default to 0 and String fields to empty, so an unfilled Details sends
         * customerID 0 and an empty pkRealCompany when a task is added.
         */
        private int customerID;
        /**
         * Sent with a new task alongside customerID.
         */
        private String pkRealCompany = "";
        /**
         * Shown as the company text on the add-task screen.
         */
        private String company = "";
        private int customerType;
        /**
         * Kept as a string exactly as set; nothing here parses it.
         */
        private String createTime = "";
        private String city = "";
        private String district = "";
        private String address = "";
        private int storeCount;
        private String contactor = "";
        private String contactorPhone = "";
        /**
         * The ID and the name have separate setters, so nothing keeps them matching.
         */
        private int dalvedorUserID;
        private String dalvedorUserName = "";
        private int clueCount;
        private int taskCount;
        private int taskID;
        /**
         * Latest follow-up time and content are plain strings, empty until set.
         */
        private String latestTrackTime = "";
        private String latestTrackContent = "";
        /**
         * Latitude and longitude are primitive doubles with no null state; 0.0 is the unset value
         * for both.
         */
        private double latitude;
        private double longitude;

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

        public int getCustomerType() {
            return customerType;
        }

        public void setCustomerType(int customerType) {
            this.customerType = customerType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getStoreCount() {
            return storeCount;
        }

        public void setStoreCount(int storeCount) {
            this.storeCount = storeCount;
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

        public int getDalvedorUserID() {
            return dalvedorUserID;
        }

        public void setDalvedorUserID(int dalvedorUserID) {
            this.dalvedorUserID = dalvedorUserID;
        }

        public String getDalvedorUserName() {
            return dalvedorUserName;
        }

        public void setDalvedorUserName(String dalvedorUserName) {
            this.dalvedorUserName = dalvedorUserName;
        }

        public int getClueCount() {
            return clueCount;
        }

        public void setClueCount(int clueCount) {
            this.clueCount = clueCount;
        }

        public int getTaskCount() {
            return taskCount;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        public int getTaskID() {
            return taskID;
        }

        public void setTaskID(int taskID) {
            this.taskID = taskID;
        }

        public String getLatestTrackTime() {
            return latestTrackTime;
        }

        public void setLatestTrackTime(String latestTrackTime) {
            this.latestTrackTime = latestTrackTime;
        }

        public String getLatestTrackContent() {
            return latestTrackContent;
        }

        public void setLatestTrackContent(String latestTrackContent) {
            this.latestTrackContent = latestTrackContent;
        }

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
    }
}
