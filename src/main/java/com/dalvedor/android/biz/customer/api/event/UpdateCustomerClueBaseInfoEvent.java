package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 线索基本信息需要重新加载
 */
public final class UpdateCustomerClueBaseInfoEvent extends Event {
}
