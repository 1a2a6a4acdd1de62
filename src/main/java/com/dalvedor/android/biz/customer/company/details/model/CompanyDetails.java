/*
 * Holds a registered company's details as one nested record: four sections (company,
 * administrator, principals, last follow-up), a business status, three int values and the lists of
 * tasks, sheets and reports. There are no setters, so values come only from deserialization or
 * reflection, and readers use the getters. The class and its four nested sections implement
 * Serializable.
 */
package com.dalvedor.android.biz.customer.company.details.model;

import com.dalvedor.android.biz.customer.api.model.TaskSimple;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport;
import com.dalvedor.android.biz.customer.sheet.list.model.CustomerSheet;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A registered company as its details screen shows it: the company, its administrator, the counselor and principal, the last follow-up, its sheets, reports, tasks and business status.
 */
public class CompanyDetails implements Serializable {
    /**
     * Each section field shares its nested type's name. Inside this class the name means the field
     * in expressions and the type in declarations, as in the getters' return types.
     */
    private CompanyInfo CompanyInfo;
    private AdministratorInfo AdministratorInfo;
    private CustomerPrincipals CustomerPrincipals;
    private LastTrackingInfo LastTrackingInfo;
    /**
     * Unlike the four sections above, this field's name differs from its type, and it is read
     * through getBusinessData.
     */
    private CompanyBusinessStatus BusinessData;
    /**
     * These ints default to 0 when never set, while the object sections above stay null in that
     * case, so callers of the section getters must allow null.
     */
    private int ClueID;
    private int CallCount;
    private int DalvedorIsNewReg;

    public CompanyInfo getCompanyInfo() {
        return CompanyInfo;
    }

    public AdministratorInfo getAdministratorInfo() {
        return AdministratorInfo;
    }

    public CustomerPrincipals getCustomerPrincipals() {
        return CustomerPrincipals;
    }

    public LastTrackingInfo getLastTrackingInfo() {
        return LastTrackingInfo;
    }

    public CompanyBusinessStatus getBusinessData() {
        return BusinessData;
    }

    public int getClueID() {
        return ClueID;
    }

    public int getCallCount() {
        return CallCount;
    }

    public int getDalvedorIsNewReg() {
        return DalvedorIsNewReg;
    }
    /**
     * The three lists start as empty ArrayLists, so they are non-null unless deserialization sets
     * them to null. The getters hand out these same lists, so a caller that changes one changes
     * this object.
     */
    private List<TaskSimple> TaskSimpleList = new ArrayList<>();
    private List<CustomerSheet.CustomerSheetModel> CustomerSheetList = new ArrayList<>();
    private List<CustomerReport.CustomerReportModel> CustomerReportList = new ArrayList<>();
    public List<TaskSimple> getTaskSimpleList() { return TaskSimpleList; }
    public List<CustomerSheet.CustomerSheetModel> getCustomerSheetList() { return CustomerSheetList; }
    public List<CustomerReport.CustomerReportModel> getCustomerReportList() { return CustomerReportList; }

    /**
     * The company's own record: keys, city, position, times, district fields, contact details and
     * licence text. Every field is a String except the two coordinates.
     */
    public static class CompanyInfo implements Serializable {
        private String PKCompany;
        private String Company;
        private String PKCity;
        private String City;
        /**
         * Primitive doubles, so a coordinate that is never set reads as 0.0 rather than null.
         */
        private double Latitude;
        private double Longitude;
        /**
         * Times are kept as strings; nothing here parses them.
         */
        private String CreateTime;
        private String LastOnlineTime;
        private String DefaultDistrict;
        private String District;
        /**
         * Three separate fields rather than a list, so a caller that wants all of them reads each
         * getter.
         */
        private String MarkDistrict1;
        private String MarkDistrict2;
        private String MarkDistrict3;
        private String ZipCode;
        private String Principal;
        private String CompanyCellphone;
        private String CompUrl;
        private String Telephone;
        private String CompanyTags;
        private String Fax;
        private String Address;
        private String Email;
        private String Description;
        private String Lisence;

        public String getPKCompany() {
            return PKCompany;
        }

        public String getCompany() {
            return Company;
        }

        public String getPKCity() {
            return PKCity;
        }

        public String getCity() {
            return City;
        }

        public double getLatitude() {
            return Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getLastOnlineTime() {
            return LastOnlineTime;
        }

        public String getDefaultDistrict() {
            return DefaultDistrict;
        }

        public String getDistrict() {
            return District;
        }

        public String getMarkDistrict1() {
            return MarkDistrict1;
        }

        public String getMarkDistrict2() {
            return MarkDistrict2;
        }

        public String getMarkDistrict3() {
            return MarkDistrict3;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public String getPrincipal() {
            return Principal;
        }

        public String getCompanyCellphone() {
            return CompanyCellphone;
        }

        public String getCompUrl() {
            return CompUrl;
        }

        public String getTelephone() {
            return Telephone;
        }

        public String getCompanyTags() {
            return CompanyTags;
        }

        public String getFax() {
            return Fax;
        }

        public String getAddress() {
            return Address;
        }

        public String getEmail() {
            return Email;
        }

        public String getDescription() {
            return Description;
        }

        public String getLisence() {
            return Lisence;
        }
    }

    /**
     * The company's administrator account: user key, name, contact details and last online time,
     * all strings that are null when never set.
     */
    public static class AdministratorInfo implements Serializable {
        private String PKUser;
        private String UserName;
        private String Cellphone;
        private String Email;
        private String QQ;
        private String LastOnlineTime;

        public String getPKUser() {
            return PKUser;
        }

        public String getUserName() {
            return UserName;
        }

        public String getCellphone() {
            return Cellphone;
        }

        public String getEmail() {
            return Email;
        }

        public String getQQ() {
            return QQ;
        }

        public String getLastOnlineTime() {
            return LastOnlineTime;
        }
    }

    /**
     * Two people attached to the company: a principal with id, name and phone, and a counselor
     * with name and phone but no id.
     */
    public static class CustomerPrincipals implements Serializable {
        private String PrincipalID;
        private String PrincipalName;
        private String PrincipalPhone;
        private String CounselorName;
        private String CounselorPhone;

        public String getPrincipalID() {
            return PrincipalID;
        }

        public String getPrincipalName() {
            return PrincipalName;
        }

        public String getPrincipalPhone() {
            return PrincipalPhone;
        }

        public String getCounselorName() {
            return CounselorName;
        }

        public String getCounselorPhone() {
            return CounselorPhone;
        }
    }

    /**
     * The latest follow-up, its time and detail both kept as plain strings.
     */
    public static class LastTrackingInfo implements Serializable {
        private String TrackTime;
        private String TrackDetail;

        public String getTrackTime() {
            return TrackTime;
        }

        public String getTrackDetail() {
            return TrackDetail;
        }
    }
}
