package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 客户信息已变（添加任务、客户备注）
 */
public final class CustomerRefreshEvent extends Event {
}
