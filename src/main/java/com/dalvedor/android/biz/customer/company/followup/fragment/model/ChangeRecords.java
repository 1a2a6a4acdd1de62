/*
 * Holds one change to company data: a creation time string, the change text and the operator's
 * name, exposed read-only through getters.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.model;

/**
 * 公司资料的一条变更记录
 */
public class ChangeRecords {
    private String CreateTime;
    private String Content;
    private String DalvedorUserName;

    public String getCreateTime() {
        return CreateTime;
    }

    public String getContent() {
        return Content;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }
}
