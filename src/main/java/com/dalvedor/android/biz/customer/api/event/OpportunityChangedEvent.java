package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 商机已变（添加商机计划）
 */
public final class OpportunityChangedEvent extends Event {
}
