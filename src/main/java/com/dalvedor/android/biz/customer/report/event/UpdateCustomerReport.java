package com.dalvedor.android.biz.customer.report.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 客户报备已添加、修改或审核
 */
public final class UpdateCustomerReport extends Event {
}
