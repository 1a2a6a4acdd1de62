/*
 * Holds the parsed result of the business-data request: a list of company contacts and a list of
 * SMS contents, each a plain bean with getters and setters. The capitalized field names serve as
 * the JSON keys, since Gson reads field names by default. Only the SMS text field is renamed, by
 * annotation.
 */
package com.dalvedor.android.biz.business.service.customersync.model;

import com.dalvedor.android.base.http.Model;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerSyncData extends Model {

    /**
     * Gson leaves a field null when its key is absent, so either list may be null and callers
     * should check before iterating.
     */
    private List<CompanyContact> CompanyContacts;

    private List<SmsContent> SmsContents;

    public List<CompanyContact> getCompanyContacts() {
        return CompanyContacts;
    }

    public void setCompanyContacts(List<CompanyContact> companyContacts) {
        this.CompanyContacts = companyContacts;
    }

    public List<SmsContent> getSmsContents() {
        return SmsContents;
    }

    public void setSmsContents(List<SmsContent> smsContents) {
        this.SmsContents = smsContents;
    }

    public static class SmsContent extends Model {

        private String Cellphone;

        /**
         * The JSON key is the same as the nested class name, so the field takes a different Java
         * name and the annotation maps the key onto it.
         */
        @SerializedName("SmsContent")
        private String content;

        public String getCellphone() {
            return Cellphone;
        }

        public void setCellphone(String cellphone) {
            Cellphone = cellphone;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class CompanyContact extends Model{

        private String City;

        private String Company;

        private String UserName;

        private String Cellphone;

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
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
}
