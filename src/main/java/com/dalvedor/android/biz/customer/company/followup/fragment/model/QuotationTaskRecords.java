/*
 * Carries one quotation's creation time and title as read-only strings.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.model;

/**
 * 公司的一张报价单
 */
public class QuotationTaskRecords {
    private String CreateTime;
    private String Title;

    public String getCreateTime() {
        return CreateTime;
    }

    public String getTitle() {
        return Title;
    }
}
