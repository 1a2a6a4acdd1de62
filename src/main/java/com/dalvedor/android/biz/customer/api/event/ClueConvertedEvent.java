package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 线索已转化（转商机、添加任务、编辑后转化）
 */
public final class ClueConvertedEvent extends Event {
}
