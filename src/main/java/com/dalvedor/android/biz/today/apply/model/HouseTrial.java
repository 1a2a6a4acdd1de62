/*
 * Holds one response of house trial requests: a list of HouseTrialModel rows plus a total count,
 * both settable after construction. Each HouseTrialModel carries one request's company, contact,
 * submitter, city and try count fields, which HouseTrialAdapter reads to render a row. Being
 * Serializable, a single request can be passed as a Serializable extra between Android components.
 * Getters return the stored references directly, and setters store values without checks.
 */
package com.dalvedor.android.biz.today.apply.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 房产试用
 */
public final class HouseTrial extends Model {

    /**
     * The list is stored as passed in, so changes the caller later makes to it show here; null is
     * accepted.
     */
    private List<HouseTrialModel> TrialRequestModels;
    /**
     * Kept apart from the list; nothing here ties it to TrialRequestModels.size(), so a list of 10
     * can sit beside a count of 57.
     */
    private int TotalCount;

    public HouseTrial(List<HouseTrialModel> TrialRequestModels, int TotalCount) {
        super();

        this.TrialRequestModels = TrialRequestModels;
        this.TotalCount = TotalCount;
    }

    public final List<HouseTrialModel> getTrialRequestModels() {
        return this.TrialRequestModels;
    }

    public final void setTrialRequestModels(List<HouseTrialModel> TrialRequestModels) {
        this.TrialRequestModels = TrialRequestModels;
    }

    public final int getTotalCount() {
        return this.TotalCount;
    }

    public final void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    /**
     * One trial request; being static, it can be built without an enclosing HouseTrial instance.
     */
    public static final class HouseTrialModel extends Model implements Serializable {
        private int ID;
        /**
         * Shown after 联系人： in the row; a null value prints as the word null.
         */
        private String CompanyContactor;
        /**
         * Shown in mTvCompanyCellphone, one of the views the adapter registers for child clicks.
         */
        private String CompanyCellphone;
        private String Company;
        private String UserName;
        /**
         * Shown in mTvCellphone, which the adapter also registers for child clicks.
         */
        private String Cellphone;
        /**
         * Read by HouseTrialAdapter: 0 marks the request as 【潜在】, and any other value marks it as
         * 【正式】.
         */
        private int TryTimes;
        private String PKCompany;
        /**
         * Shown in the row's city view, which reports child clicks as well.
         */
        private String City;
        private String PKCity;
        private int CityID;
        /**
         * Kept as a string and passed to DateUtils.formatDate with DEFAULT_FORMAT by
         * HouseTrialAdapter for display.
         */
        private String CreateTime;

        /**
         * Takes all twelve fields in declaration order; three are int and nine are String, so
         * swapping two string arguments such as Company and PKCompany still compiles.
         */
        public HouseTrialModel(int ID, String CompanyContactor, String CompanyCellphone, String Company, String UserName, String Cellphone, int TryTimes, String PKCompany, String City, String PKCity, int CityID, String CreateTime) {
            super();
            this.ID = ID;
            this.CompanyContactor = CompanyContactor;
            this.CompanyCellphone = CompanyCellphone;
            this.Company = Company;
            this.UserName = UserName;
            this.Cellphone = Cellphone;
            this.TryTimes = TryTimes;
            this.PKCompany = PKCompany;
            this.City = City;
            this.PKCity = PKCity;
            this.CityID = CityID;
            this.CreateTime = CreateTime;
        }

        public final int getID() {
            return this.ID;
        }

        public final void setID(int ID) {
            this.ID = ID;
        }

        public final String getCompanyContactor() {
            return this.CompanyContactor;
        }

        public final void setCompanyContactor(String CompanyContactor) {
            this.CompanyContactor = CompanyContactor;
        }

        public final String getCompanyCellphone() {
            return this.CompanyCellphone;
        }

        public final void setCompanyCellphone(String CompanyCellphone) {
            this.CompanyCellphone = CompanyCellphone;
        }

        public final String getCompany() {
            return this.Company;
        }

        public final void setCompany(String Company) {
            this.Company = Company;
        }

        public final String getUserName() {
            return this.UserName;
        }

        public final void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public final String getCellphone() {
            return this.Cellphone;
        }

        public final void setCellphone(String Cellphone) {
            this.Cellphone = Cellphone;
        }

        public final int getTryTimes() {
            return this.TryTimes;
        }

        public final void setTryTimes(int TryTimes) {
            this.TryTimes = TryTimes;
        }

        public final String getPKCompany() {
            return this.PKCompany;
        }

        public final void setPKCompany(String PKCompany) {
            this.PKCompany = PKCompany;
        }

        public final String getCity() {
            return this.City;
        }

        public final void setCity(String City) {
            this.City = City;
        }

        public final String getPKCity() {
            return this.PKCity;
        }

        public final void setPKCity(String PKCity) {
            this.PKCity = PKCity;
        }

        public final int getCityID() {
            return this.CityID;
        }

        public final void setCityID(int CityID) {
            this.CityID = CityID;
        }

        public final String getCreateTime() {
            return this.CreateTime;
        }

        public final void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }
}
