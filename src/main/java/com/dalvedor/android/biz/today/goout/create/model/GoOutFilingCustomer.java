/*
 * Declares no fields of its own and only nests the company type used by the filing list. Each
 * company is built whole by its constructor.
 */
package com.dalvedor.android.biz.today.goout.create.model;

import com.dalvedor.android.base.http.Model;

/** The companies of a go-out report being filed. */
public final class GoOutFilingCustomer extends Model {

    /** A company to visit: planned customer (customerType 1) or other (0), with its contact. */
    public static final class GoOutFilingCustomerModel extends Model {
        /**
         * The field names are capitalised as they stand, so serialising by field name produces
         * keys such as CustomerType and PKCompany.
         */
        private int CustomerType;
        private String PKCompany;
        private String CompanyName;
        private String Contactor;
        private String Phone;
        private String Remark;

        public GoOutFilingCustomerModel(int customerType, String pkCompany, String companyName, String contactor, String phone, String remark) {
            this.CustomerType = customerType;
            this.PKCompany = pkCompany;
            this.CompanyName = companyName;
            this.Contactor = contactor;
            this.Phone = phone;
            this.Remark = remark;
        }

        public int getCustomerType() {
            return CustomerType;
        }

        public String getPKCompany() {
            return PKCompany;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getContactor() {
            return Contactor;
        }

        public String getPhone() {
            return Phone;
        }

        public String getRemark() {
            return Remark;
        }

        /**
         * Remark is the only field that can change after construction.
         */
        public void setRemark(String remark) {
            this.Remark = remark;
        }
    }
}
