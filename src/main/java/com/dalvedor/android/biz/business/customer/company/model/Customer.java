/*
 * Holds one customer-list response: the rows as CustomerModel items, plus a total count and a duty
 * user ID. CustomerModel is Serializable so a selection can travel in an Intent extra, which
 * CustomerSelectorLauncher.parseResultCustomers reads back. It also carries an isSelect flag that
 * CustomerSelectedDialog toggles. Two models are equal when their PKCompany values match, which
 * lets list removal by model work across separate instances.
 */
package com.dalvedor.android.biz.business.customer.company.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;
import java.util.List;

/**
 * @className Customer
 * @description 我的客户列表数据
 */
public class Customer extends Model {

    private List<CustomerModel> customerList;
    /**
     * Kept apart from customerList; nothing here ties it to the list's size.
     */
    private int totalCount;
    private int dutyDalvedorUserID;

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this object.
     */
    public List<CustomerModel> getCustomerList() {
        return customerList;
    }

    /**
     * Stores the reference given, including null, in which case getCustomerList returns null as
     * well.
     */
    public void setCustomerList(List<CustomerModel> customerList) {
        this.customerList = customerList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDutyDalvedorUserID() {
        return dutyDalvedorUserID;
    }

    public void setDutyDalvedorUserID(int dutyDalvedorUserID) {
        this.dutyDalvedorUserID = dutyDalvedorUserID;
    }

    /**
     * 用于列表展示
     */
    public static class CustomerModel extends Model implements Serializable {

        /**
         * Fixed so Java serialization accepts instances written by earlier builds of this class;
         * changing it makes those fail to deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = 3837047600386941018L;

        private int CompanyVipStatus;
        /**
         * Sole key for equals, so it should be set on every model that gets compared or removed
         * from a list.
         */
        private String PKCompany;//企业PK
        private String Company;//公司名称
        private String CreateTime;
        private int CityID;
        private String City;
        private String RegistPKDistrict;
        private String District;
        private String CompanyContactor;//联系人
        private String CompanyCellphone;//联系人电话
        private String LastOnlineTime;//上次在线时间
        private String DalvedorLastTrackTime;//上次跟进
        private int customerScrambleStatus;
        private String DalvedorUserName;//跟进人
        private String TaskDalvedorUserName;//负责人
        private int TaskDalvedorUserID;//负责人ID
        private boolean DalvedorIsNewReg;//是否为新注册的用户
        private int ScrambleDalvedorUserID;//抢入的跟进人id
        private String ScrambleDalvedorUserName;//抢入的跟进人名字
        private int ScrambleCount;//抢回次数

        /**
         * UI selection flag. It is serialized with the rest of the model but ignored by equals, so
         * a selected and an unselected copy of one company compare equal.
         */
        private boolean isSelect;

        public int getCompanyVipStatus() {
            return CompanyVipStatus;
        }

        public void setCompanyVipStatus(int companyVipStatus) {
            CompanyVipStatus = companyVipStatus;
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

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public int getCityID() {
            return CityID;
        }

        public void setCityID(int cityID) {
            CityID = cityID;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getRegistPKDistrict() {
            return RegistPKDistrict;
        }

        public void setRegistPKDistrict(String registPKDistrict) {
            RegistPKDistrict = registPKDistrict;
        }

        public String getDistrict() {
            return District;
        }

        public void setDistrict(String district) {
            District = district;
        }

        public String getCompanyContactor() {
            return CompanyContactor;
        }

        public void setCompanyContactor(String companyContactor) {
            CompanyContactor = companyContactor;
        }

        public String getCompanyCellphone() {
            return CompanyCellphone;
        }

        public void setCompanyCellphone(String companyCellphone) {
            CompanyCellphone = companyCellphone;
        }

        public String getLastOnlineTime() {
            return LastOnlineTime;
        }

        public void setLastOnlineTime(String lastOnlineTime) {
            LastOnlineTime = lastOnlineTime;
        }

        public String getDalvedorLastTrackTime() {
            return DalvedorLastTrackTime;
        }

        public void setDalvedorLastTrackTime(String dalvedorLastTrackTime) {
            DalvedorLastTrackTime = dalvedorLastTrackTime;
        }

        public String getDalvedorUserName() {
            return DalvedorUserName;
        }

        public void setDalvedorUserName(String dalvedorUserName) {
            DalvedorUserName = dalvedorUserName;
        }

        public String getTaskDalvedorUserName() {
            return TaskDalvedorUserName;
        }

        public void setTaskDalvedorUserName(String taskDalvedorUserName) {
            TaskDalvedorUserName = taskDalvedorUserName;
        }

        public int getTaskDalvedorUserID() {
            return TaskDalvedorUserID;
        }

        public void setTaskDalvedorUserID(int taskDalvedorUserID) {
            TaskDalvedorUserID = taskDalvedorUserID;
        }

        public boolean isDalvedorIsNewReg() {
            return DalvedorIsNewReg;
        }

        public void setDalvedorIsNewReg(boolean dalvedorIsNewReg) {
            DalvedorIsNewReg = dalvedorIsNewReg;
        }

        public int getScrambleDalvedorUserID() {
            return ScrambleDalvedorUserID;
        }

        public void setScrambleDalvedorUserID(int scrambleDalvedorUserID) {
            ScrambleDalvedorUserID = scrambleDalvedorUserID;
        }

        public String getScrambleDalvedorUserName() {
            return ScrambleDalvedorUserName;
        }

        public void setScrambleDalvedorUserName(String scrambleDalvedorUserName) {
            ScrambleDalvedorUserName = scrambleDalvedorUserName;
        }

        public int getScrambleCount() {
            return ScrambleCount;
        }

        public void setScrambleCount(int scrambleCount) {
            ScrambleCount = scrambleCount;
        }

        public int getCustomerScrambleStatus() {
            return customerScrambleStatus;
        }

        public void setCustomerScrambleStatus(int customerScrambleStatus) {
            this.customerScrambleStatus = customerScrambleStatus;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * CustomerSelectedDialog sets this together with adding the model to or removing it from
         * its list, keeping the flag and list membership in step.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public boolean equals(Object obj) {
            // Example: two models with PKCompany "A" and different Company names are equal, while
            // models with different PKCompany values are not, whatever their other fields hold.
            if (obj instanceof CustomerModel){
                CustomerModel model = (CustomerModel) obj;
                // If this model's PKCompany is null and the other's is set, the result is false.
                // If the other model's PKCompany is null, the call throws NullPointerException.
                return model.getPKCompany().equals(PKCompany);
            }else {
                // Any other type falls back to Model's equals.
                return super.equals(obj);
            }
        }
    }
}
