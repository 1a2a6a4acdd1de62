/*
 * Holds a list of visit plan records along with a total count, and defines the record type and the
 * type for people listed as accompanying a visit as nested static classes. Nothing here computes
 * anything: values enter through the constructors or setters and leave through the getters
 * unchanged, so any rule about what they mean lives in the calling code. The outer type keeps the
 * list and the count side by side without tying one to the other. The record's no-argument
 * constructor gives its text fields empty strings and the purpose code -1, while the companion
 * type can only be built with all three of its values.
 */
package com.dalvedor.android.biz.today.visitplan.plan.list.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;

import java.io.Serializable;
import java.util.List;

/**
 * <b>desc</b>：拜访计划列表 <br/>
 */
public final class VisitPlan extends Model {

    /**
     * Holds the caller's list reference as it is, with no copy made, so changes made through
     * another reference to the same list show up here as well.
     */
    private List<VisitPlanModel> list;
    /**
     * Set separately from the list, so it need not equal list.size(); for example, a list of 10
     * entries with totalCount 37 is accepted, and nothing here checks the two against each other.
     */
    private int totalCount;

    /**
     * Takes both values with no checks, so passing null for list leaves getList returning null.
     */
    public VisitPlan(List<VisitPlanModel> list, int totalCount) {
        super();
        this.list = list;
        this.totalCount = totalCount;
    }


    /**
     * Returns the stored reference itself, so a caller that adds or removes entries changes this
     * object's contents.
     */
    public final List<VisitPlanModel> getList() {
        return this.list;
    }

    /**
     * Replaces the reference without touching totalCount, so if the two are meant to match, the
     * caller must also call setTotalCount after swapping the list.
     */
    public final void setList(List<VisitPlanModel> list) {
        this.list = list;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Accepts any int, including zero and negative values.
     */
    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    /**
     * This record and its nested type declare Serializable directly. Java serialization of a
     * record succeeds only if every non-transient field value it holds at runtime can also be
     * serialized, which includes the concrete list in accompanies and the serviceStatus object.
     */
    public static final class VisitPlanModel extends Model implements Serializable {


        /**
         * Not set by the constructor, so a new record holds null here until setAccompanies is
         * called, and iterating it without a null check throws NullPointerException.
         */
        private List<Accompanies> accompanies;
        private int visitDalvedorUserType;
        /**
         * A second coordinate pair, separate from longitude and latitude further down; setting one
         * pair never changes the other, and both pairs start at 0.0.
         */
        private double visitLongitude;
        private double visitLatitude;
        private String visitAddress;
        /**
         * Int identifiers and codes in this class start at 0 unless they are set, except
         * visitPurpose, so within this class a 0 cannot be told apart from a value that was never
         * filled in.
         */
        private int executePlanID;
        private int executeVisitStatus;
        /**
         * nextStoreDuration and nextStoreDistance are plain ints with no unit recorded here, so
         * any conversion belongs to the code that fills or displays them.
         */
        private int nextStoreDuration;
        private int nextStoreDistance;
        /**
         * The pk-prefixed keys are held as Strings that start empty, while the fields ending in ID
         * are ints that start at 0, so a missing key shows up as "" in one group and as 0 in the
         * other.
         */
        private String pkCompany;
        private String company;
        private String pkRealCompanyStoreVisit;
        private int agentType;
        private String pkUser;
        private String userName;
        private int planID;
        private String userPhone;
        private String address;
        /**
         * Set explicitly to 0.0 in the constructor, which is the same as Java's default, so a
         * value of 0.0 does not show whether a coordinate was ever supplied.
         */
        private double longitude;
        private double latitude;
        /**
         * Starts at -1 rather than 0, so an unset purpose can be told apart from a purpose code of
         * 0.
         */
        private int visitPurpose;
        private int principalID;
        private String principal;
        /**
         * visitStatus, executeVisitStatus and checkStatus are bare int codes whose meanings are
         * not defined in this class, and all three start at 0.
         */
        private int visitStatus;
        private String visitTime;
        private String leaveTime;
        private String planTime;
        private String remark;
        private int executorID;
        private String executor;
        /**
         * Left null by the constructor, unlike the String fields, so getServiceStatus returns null
         * until a value is set.
         */
        private CompanyBusinessStatus serviceStatus;
        private int checkStatus;
        private String appointTime;
        private String visitLog;
        private String pkCity;
        private String city;


        public final String getPkCompany() {
            return this.pkCompany;
        }

        public final void setPkCompany(String pkCompany) {
            this.pkCompany = pkCompany;
        }

        public final String getCompany() {
            return this.company;
        }

        public final void setCompany(String company) {
            this.company = company;
        }

        public final String getPkRealCompanyStoreVisit() {
            return this.pkRealCompanyStoreVisit;
        }

        public final void setPkRealCompanyStoreVisit(String pkRealCompanyStoreVisit) {
            this.pkRealCompanyStoreVisit = pkRealCompanyStoreVisit;
        }

        public final int getAgentType() {
            return this.agentType;
        }

        public final void setAgentType(int agentType) {
            this.agentType = agentType;
        }

        public final String getPkUser() {
            return this.pkUser;
        }

        public final void setPkUser(String pkUser) {
            this.pkUser = pkUser;
        }

        public final String getUserName() {
            return this.userName;
        }

        public final void setUserName(String userName) {
            this.userName = userName;
        }

        public final int getPlanID() {
            return this.planID;
        }

        public final void setPlanID(int planID) {
            this.planID = planID;
        }

        public final String getUserPhone() {
            return this.userPhone;
        }

        public final void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public final String getAddress() {
            return this.address;
        }

        public final void setAddress(String address) {
            this.address = address;
        }

        public final double getLongitude() {
            return this.longitude;
        }

        public final void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public final double getLatitude() {
            return this.latitude;
        }

        public final void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public final int getVisitPurpose() {
            return this.visitPurpose;
        }

        public final void setVisitPurpose(int visitPurpose) {
            this.visitPurpose = visitPurpose;
        }

        public final int getPrincipalID() {
            return this.principalID;
        }

        public final void setPrincipalID(int principalID) {
            this.principalID = principalID;
        }

        public final String getPrincipal() {
            return this.principal;
        }

        public final void setPrincipal(String principal) {
            this.principal = principal;
        }

        public final int getVisitStatus() {
            return this.visitStatus;
        }

        public final void setVisitStatus(int visitStatus) {
            this.visitStatus = visitStatus;
        }

        public final String getVisitTime() {
            return this.visitTime;
        }

        public final void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

        public final String getLeaveTime() {
            return this.leaveTime;
        }

        public final void setLeaveTime(String leaveTime) {
            this.leaveTime = leaveTime;
        }

        public final String getPlanTime() {
            return this.planTime;
        }

        public final void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public final String getRemark() {
            return this.remark;
        }

        public final void setRemark(String remark) {
            this.remark = remark;
        }

        public final int getExecutorID() {
            return this.executorID;
        }

        public final void setExecutorID(int executorID) {
            this.executorID = executorID;
        }

        public final String getExecutor() {
            return this.executor;
        }

        public final void setExecutor(String executor) {
            this.executor = executor;
        }

        public final CompanyBusinessStatus getServiceStatus() {
            return this.serviceStatus;
        }

        public final void setServiceStatus(CompanyBusinessStatus serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public final int getCheckStatus() {
            return this.checkStatus;
        }

        public final void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public final String getAppointTime() {
            return this.appointTime;
        }

        public final void setAppointTime(String appointTime) {
            this.appointTime = appointTime;
        }

        public final String getVisitLog() {
            return this.visitLog;
        }

        public final void setVisitLog(String visitLog) {
            this.visitLog = visitLog;
        }

        public final String getPkCity() {
            return this.pkCity;
        }

        public final void setPkCity(String pkCity) {
            this.pkCity = pkCity;
        }

        public final String getCity() {
            return this.city;
        }

        public final void setCity(String city) {
            this.city = city;
        }

        /**
         * Returns the stored list itself, or null if it was never set, so both cases need handling
         * by the caller.
         */
        public final List<Accompanies> getAccompanies() {
            return this.accompanies;
        }

        public final void setAccompanies(List<Accompanies> accompanies) {
            this.accompanies = accompanies;
        }

        public final int getVisitDalvedorUserType() {
            return this.visitDalvedorUserType;
        }

        public final void setVisitDalvedorUserType(int visitDalvedorUserType) {
            this.visitDalvedorUserType = visitDalvedorUserType;
        }

        public final double getVisitLongitude() {
            return this.visitLongitude;
        }

        public final void setVisitLongitude(double visitLongitude) {
            this.visitLongitude = visitLongitude;
        }

        public final double getVisitLatitude() {
            return this.visitLatitude;
        }

        public final void setVisitLatitude(double visitLatitude) {
            this.visitLatitude = visitLatitude;
        }

        public final String getVisitAddress() {
            return this.visitAddress;
        }

        public final void setVisitAddress(String visitAddress) {
            this.visitAddress = visitAddress;
        }

        public final int getExecutePlanID() {
            return this.executePlanID;
        }

        public final void setExecutePlanID(int executePlanID) {
            this.executePlanID = executePlanID;
        }

        public final int getExecuteVisitStatus() {
            return this.executeVisitStatus;
        }

        public final void setExecuteVisitStatus(int executeVisitStatus) {
            this.executeVisitStatus = executeVisitStatus;
        }

        public final int getNextStoreDuration() {
            return this.nextStoreDuration;
        }

        public final void setNextStoreDuration(int nextStoreDuration) {
            this.nextStoreDuration = nextStoreDuration;
        }

        public final int getNextStoreDistance() {
            return this.nextStoreDistance;
        }

        public final void setNextStoreDistance(int nextStoreDistance) {
            this.nextStoreDistance = nextStoreDistance;
        }

        /**
         * Gives every String field an empty string, so the getters on a fresh record return ""
         * rather than null; a later setter can still store null, because no setter checks its
         * argument.
         */
        public VisitPlanModel() {
            super();
            this.pkCompany = "";
            this.company = "";
            this.pkRealCompanyStoreVisit = "";
            this.pkUser = "";
            this.userName = "";
            this.userPhone = "";
            this.address = "";
            this.longitude = 0.0D;
            this.latitude = 0.0D;
            this.visitPurpose = -1;
            this.principal = "";
            this.visitTime = "";
            this.leaveTime = "";
            this.planTime = "";
            this.remark = "";
            this.executor = "";
            this.appointTime = "";
            this.visitLog = "";
            this.pkCity = "";
            this.city = "";
            // visitAddress is the only field among the visit* group given a starting value here.
            // visitDalvedorUserType, visitLongitude and visitLatitude keep their defaults.
            this.visitAddress = "";
        }


        /**
         * Being static and nested, an instance can be created without an outer record, and the
         * record refers to these only through its accompanies list.
         */
        public static final class Accompanies extends Model implements Serializable {
            private int dalvedorUserID;
            private String dalvedorUserName;
            private int organizationID;

            public final int getDalvedorUserID() {
                return this.dalvedorUserID;
            }

            public final void setDalvedorUserID(int dalvedorUserID) {
                this.dalvedorUserID = dalvedorUserID;
            }

            public final String getDalvedorUserName() {
                return this.dalvedorUserName;
            }

            public final void setDalvedorUserName(String dalvedorUserName) {
                this.dalvedorUserName = dalvedorUserName;
            }

            public final int getOrganizationID() {
                return this.organizationID;
            }

            public final void setOrganizationID(int organizationID) {
                this.organizationID = organizationID;
            }

            /**
             * There is no no-argument constructor, so every instance must be built with all three
             * values. dalvedorUserName is stored as given and may be null.
             */
            public Accompanies(int dalvedorUserID, String dalvedorUserName, int organizationID) {
                super();

                // Each value is stored as passed with no range checks, so an ID of 0 or a negative
                // ID is accepted.
                this.dalvedorUserID = dalvedorUserID;
                this.dalvedorUserName = dalvedorUserName;
                this.organizationID = organizationID;
            }
        }
    }
}
