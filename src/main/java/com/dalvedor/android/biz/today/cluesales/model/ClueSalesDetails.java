/*
 * Holds the detail payload for one clue-sales record: the record itself, the customer companies
 * linked to it, and its follow-up entries, each as a nested Model type. Every field starts as null
 * and is filled only through its setter. Getters hand back the stored reference unchanged, so
 * callers must check for null before use. Within this class the simple name ClueSales resolves to
 * the nested class, not to the package-level list model of the same name.
 */
package com.dalvedor.android.biz.today.cluesales.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;

import java.io.Serializable;
import java.util.List;

public class ClueSalesDetails extends Model {
    /**
     * Typed as the nested ClueSalesDetails.ClueSales, because the member class shadows the
     * top-level ClueSales here; assigning the list-row model to it would not compile.
     */
    private ClueSales clueSale;
    /**
     * Null until setCompanyList is called; no empty-list default is supplied, and the same holds
     * for trackingList.
     */
    private List<ClueSalesDetails.Company> companyList;
    private List<ClueSalesDetails.Following> trackingList;

    public ClueSales getClueSale() {
        return clueSale;
    }

    public void setClueSale(ClueSales clueSale) {
        this.clueSale = clueSale;
    }

    /**
     * Returns the same list object that was set, so changes the caller makes to it also show up in
     * this model.
     */
    public List<Company> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList;
    }

    public List<Following> getTrackingList() {
        return trackingList;
    }

    public void setTrackingList(List<Following> trackingList) {
        this.trackingList = trackingList;
    }

    /**
     * Carries more than the package-level list model: City, SoftWareAccount, IsUrgent and
     * Description are present only here.
     */
    public static class ClueSales extends Model {
        //id
        private int ID;

        /**
         * 标题
         * **/
        private String Title;
        /**
         * 城市
         * **/
        private String City;
        /**
         * 客户名称
         * **/
        private String CustomerName;
        /**
         * 电话号码
         * **/
        private String TelPhone;
        /**
         * 软件坐席
         * **/
        private String SoftWareAccount;
        /**
         * 是否紧急
         * **/
        private int IsUrgent;
        /**
         * 负责人
         * **/
        private String DealUserName;
        /**
         * 描述
         **/
        private String Description;
        /**
         * 渠道
         */
        private String ChannelName;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String customerName) {
            CustomerName = customerName;
        }

        public String getTelPhone() {
            return TelPhone;
        }

        public void setTelPhone(String telPhone) {
            TelPhone = telPhone;
        }

        public String getSoftWareAccount() {
            return SoftWareAccount;
        }

        public void setSoftWareAccount(String softWareAccount) {
            SoftWareAccount = softWareAccount;
        }

        /**
         * IsUrgent is an int, not a boolean; the stored value is returned as given, with no
         * mapping to true or false.
         */
        public int getIsUrgent() {
            return IsUrgent;
        }

        public void setIsUrgent(int isUrgent) {
            IsUrgent = isUrgent;
        }

        public String getDealUserName() {
            return DealUserName;
        }

        public void setDealUserName(String dealUserName) {
            DealUserName = dealUserName;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getChannelName() {
            return ChannelName;
        }

        public void setChannelName(String channelName) {
            ChannelName = channelName;
        }
    }

    /**
     * One customer company linked to the clue; it has a String field also named Company, which
     * getCompany and setCompany read and write.
     */
    public static class Company extends Model {

        /**
         * 业务状况
         *
         */
        private CompanyBusinessStatus BusinessData;

        /***
         * 城市
         */
        private String City;


        /**
         * 客户总编码
         */
        private String PKCompany;

        /**
         * 客户公司名称
         */
        private String Company;

        /***
         * 客户名称
         */
        private String UserName;

        /**
         * 客户联系电话
         */
        private String Cellphone;

        /**
         * Business status is the only non-String field of Company and is kept as a
         * CompanyBusinessStatus object, null until set.
         */
        public CompanyBusinessStatus getBusinessData() {
            return BusinessData;
        }

        public void setBusinessData(CompanyBusinessStatus businessData) {
            BusinessData = businessData;
        }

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
    }

    /**
     * One follow-up entry; it is the only nested type here that declares Serializable itself.
     */
    public static class Following extends Model implements Serializable {

        /**
         * A fixed serialVersionUID keeps previously serialized entries readable after compatible
         * class changes; without it Java derives one from the class shape, and a mismatch throws
         * InvalidClassException on reading.
         */
        private static final long serialVersionUID = -9106687460172659616L;
        /**
         * 日期
         */
        private String CreateTime;
        /**
         * 员工
         */
        private String DalvedorUserName;
        /**
         * 跟进内容
         */
        private String Description;

        /**
         * CreateTime is held as a String, so any date parsing or formatting is left to the caller.
         */
        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getDalvedorUserName() {
            return DalvedorUserName;
        }

        public void setDalvedorUserName(String dalvedorUserName) {
            DalvedorUserName = dalvedorUserName;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }
    }

}
