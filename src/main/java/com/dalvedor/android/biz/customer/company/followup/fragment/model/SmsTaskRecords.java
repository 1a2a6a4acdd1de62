/*
 * Holds one SMS task as read-only strings: when it was created, the target phone number, the
 * message and the sender's name. The SMS task adapter formats these into a row.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.model;

/**
 * 发给公司的一条短信任务
 */
public class SmsTaskRecords {
    private String CreateTime;
    private String Cellphone;
    private String Content;
    private String DalvedorUserName;

    public String getCreateTime() {
        return CreateTime;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public String getContent() {
        return Content;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }
}
