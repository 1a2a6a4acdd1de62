/*
 * Aggregated detail for one store, made of four public parts read directly: basic store data, the
 * registered company's data, a list of TaskSimple tasks and a list of visit records. The three
 * nested Model classes are plain holders whose private capitalised fields are exposed through
 * getters and setters with no checks. City in StoresBasicInformation is the only field with an
 * initial value. Every other nested object, list and string stays null until assigned.
 */
package com.dalvedor.android.biz.customer.map.v1.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.customer.api.model.TaskSimple;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;

import java.util.List;

/**
 * 公司商店详细信息
 */

public class CompanyStoreDetailInfo extends Model {

    /**
     * 商店基本资料
     */
    public StoresBasicInformation RealCompanyStoreModel;

    /**
     * 注册企业资料
     */
    public RegisteredCompanyData CompanyInfoModel;

    /**
     * 公司task
     */
    public List<TaskSimple> TaskSimpleModels;

    /**
     * 走访记录
     */
    public List<VisitingRecords> VisitListSimpleModels;

    /**
     * 注册企业资料
     */
    public static class RegisteredCompanyData extends Model {
        /**
         * Company key kept as a string; no format is enforced.
         */
        private String PKCompany;// 公司id
        /**
         * Company name, held separately from RealCompanyName in StoresBasicInformation.
         */
        private String Company;
        private String UserName;// 名字
        private String Cellphone;// 电话
        /**
         * Unlike StoresBasicInformation.City this has no default, so it is null until set.
         */
        private String City;
        /**
         * Business status held as a CompanyBusinessStatus object, returned as is by
         * getBusinessData.
         */
        private CompanyBusinessStatus BusinessData;

        /**
         * May return null, so callers need a check before using the value as text.
         */
        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getPKCompany() {
            return PKCompany;
        }

        public void setPKCompany(String PKCompany) {
            this.PKCompany = PKCompany;
        }

        public String getCompany() {
            return Company;
        }

        public void setCompany(String company) {
            Company = company;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getCellphone() {
            return Cellphone;
        }

        public void setCellphone(String cellphone) {
            Cellphone = cellphone;
        }

        public CompanyBusinessStatus getBusinessData() {
            return BusinessData;
        }

        /**
         * Stores the reference it is given, so later changes to that object show through this
         * record.
         */
        public void setBusinessData(CompanyBusinessStatus BusinessData) {
            this.BusinessData = BusinessData;
        }
    }

    /**
     * 走访记录
     */
    public static class VisitingRecords extends Model {

        /**
         * Visit key. Every visit field except the user list is a plain string, including times and
         * image paths, so no parsing happens in this class.
         */
        private String PKRealCompanyStoreVisit;// 商店走访id
        private String Contactor;        // 走访 联系人
        private String Cellphone;       // 走访 联系电话
        private String StoreAddress;      // 走访 商店地址
        private String Description;       // 走访 描述
        /**
         * The four image fields hold path strings only. Turning them into images is left to
         * whoever reads them.
         */
        private String StoreImagePath;      // 走访 店头照
        private String NameCardImagePath;   // 走访 名片
        private String LeaveStoreImagePath; // 走访 留店照
        private String FeedbackImagePath;   // 走访 反馈单
        /**
         * LeaveStoreTime and VisitTime keep whatever text format they were set with.
         */
        private String LeaveStoreTime;      // 走访 留店时间
        private String Visitor;           // 走访 访问者
        private String VisitTime;         // 走访 访问时间
        /**
         * Staff attached to the visit. The list is null, not empty, until setRealCompanyStoreUsers
         * is called.
         */
        private List<StoreUser> RealCompanyStoreUsers;// 走访 业务员

        public String getPKRealCompanyStoreVisit() {
            return PKRealCompanyStoreVisit;
        }

        public void setPKRealCompanyStoreVisit(String PKRealCompanyStoreVisit) {
            this.PKRealCompanyStoreVisit = PKRealCompanyStoreVisit;
        }

        public String getContactor() {
            return Contactor;
        }

        public void setContactor(String Contactor) {
            this.Contactor = Contactor;
        }

        public String getCellphone() {
            return Cellphone;
        }

        public void setCellphone(String Cellphone) {
            this.Cellphone = Cellphone;
        }

        public String getStoreAddress() {
            return StoreAddress;
        }

        public void setStoreAddress(String StoreAddress) {
            this.StoreAddress = StoreAddress;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getStoreImagePath() {
            return StoreImagePath;
        }

        public void setStoreImagePath(String StoreImagePath) {
            this.StoreImagePath = StoreImagePath;
        }

        public String getNameCardImagePath() {
            return NameCardImagePath;
        }

        public void setNameCardImagePath(String NameCardImagePath) {
            this.NameCardImagePath = NameCardImagePath;
        }

        public String getLeaveStoreImagePath() {
            return LeaveStoreImagePath;
        }

        public void setLeaveStoreImagePath(String LeaveStoreImagePath) {
            this.LeaveStoreImagePath = LeaveStoreImagePath;
        }

        public String getFeedbackImagePath() {
            return FeedbackImagePath;
        }

        public void setFeedbackImagePath(String FeedbackImagePath) {
            this.FeedbackImagePath = FeedbackImagePath;
        }

        public String getLeaveStoreTime() {
            return LeaveStoreTime;
        }

        public void setLeaveStoreTime(String LeaveStoreTime) {
            this.LeaveStoreTime = LeaveStoreTime;
        }

        public String getVisitor() {
            return Visitor;
        }

        public void setVisitor(String Visitor) {
            this.Visitor = Visitor;
        }

        public String getVisitTime() {
            return VisitTime;
        }

        public void setVisitTime(String VisitTime) {
            this.VisitTime = VisitTime;
        }

        /**
         * Returns the stored list itself, so changes made through it also change this record.
         */
        public List<StoreUser> getRealCompanyStoreUsers() {
            return RealCompanyStoreUsers;
        }

        /**
         * Keeps the caller's list reference, not a copy.
         */
        public void setRealCompanyStoreUsers(List<StoreUser> RealCompanyStoreUsers) {
            this.RealCompanyStoreUsers = RealCompanyStoreUsers;
        }
    }

    /**
     * 商店基本资料
     */
    public static class StoresBasicInformation extends Model {
        /**
         * Store key as a string, matching the key type used in CompanyStore.
         */
        private String PKRealCompanyStore; // 商店id
        private String StoreName;        // 商店名称
        /**
         * StoreStatus and FavoriteStatus are int codes that read 0 when never set, so 0 cannot be
         * told apart from "not set".
         */
        private int StoreStatus;         // 商店状态
        private String StoreRemark;       // 商店备注
        private int FavoriteStatus;      // 关注状态
        /**
         * Coordinates are strings here, unlike the doubles in CompanyStore. Callers must parse
         * them before any map use and handle null or non-numeric text.
         */
        private String Longitude;         // 经度
        private String Latitude;          // 纬度
        /**
         * Starts as the empty string, so getCity returns non-null unless setCity(null) was called.
         */
        private String City = ""; //所在城市
        /**
         * No default, so it is null until set.
         */
        private String RealCompanyName; //真实公司名称

        public String getPKRealCompanyStore() {
            return PKRealCompanyStore;
        }

        public void setPKRealCompanyStore(String pKRealCompanyStore) {
            PKRealCompanyStore = pKRealCompanyStore;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        public int getStoreStatus() {
            return StoreStatus;
        }

        public void setStoreStatus(int storeStatus) {
            StoreStatus = storeStatus;
        }

        public String getStoreRemark() {
            return StoreRemark;
        }

        public void setStoreRemark(String storeRemark) {
            StoreRemark = storeRemark;
        }

        public int getFavoriteStatus() {
            return FavoriteStatus;
        }

        public void setFavoriteStatus(int favoriteStatus) {
            this.FavoriteStatus = favoriteStatus;
        }

        /**
         * Returns the raw string; a blank or null value shows the store has no usable position.
         */
        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getRealCompanyName() {
            return RealCompanyName;
        }

        public void setRealCompanyName(String realCompanyName) {
            this.RealCompanyName = realCompanyName;
        }

        /**
         * Returns "" for a store whose city was never set.
         */
        public String getCity() {
            return City;
        }

        /**
         * Accepts null, which undoes the empty-string default.
         */
        public void setCity(String city) {
            City = city;
        }
    }

}
