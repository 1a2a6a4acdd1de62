package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 线索跟进记录已添加
 */
public final class ClueTrackAddedEvent extends Event {
}
