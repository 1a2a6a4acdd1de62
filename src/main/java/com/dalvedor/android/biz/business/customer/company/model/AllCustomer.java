/*
 * Carries one page of companies together with a total count. Each row extends the customer row
 * with province, city and district keys and a timeType filter value.
 */
package com.dalvedor.android.biz.business.customer.company.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/** 全部企业列表的一页 */
public class AllCustomer extends Model {
    private List<AllCustomerModel> customerList;
    private int totalCount;

    public List<AllCustomerModel> getCustomerList() {
        return customerList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** 一家企业：客户字段，加上所在省市区和列表所用的时间筛选 */
    public static class AllCustomerModel extends Customer.CustomerModel {
        private String PKProvince;
        private String PKCity;
        private String PKDistrict;
        /**
         * The only field with a setter, so a caller can stamp the list's time filter onto rows
         * after they are parsed.
         */
        private int timeType;

        public String getPkProvince() {
            return PKProvince;
        }

        public String getPkCity() {
            return PKCity;
        }

        public String getPkDistrict() {
            return PKDistrict;
        }

        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }
    }
}
