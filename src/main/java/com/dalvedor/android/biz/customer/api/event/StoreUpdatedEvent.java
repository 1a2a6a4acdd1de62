package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 门店已更新，门店详情重新加载
 */
public final class StoreUpdatedEvent extends Event {
}
