package com.dalvedor.android.biz.customer.kacm.details.event;

import com.dalvedor.android.biz.event.Event;

/**
 * KA 客户的信息或跟进有变化，详情重新加载
 */
public final class UpdateKACustomerDetailsEvent extends Event {
}
