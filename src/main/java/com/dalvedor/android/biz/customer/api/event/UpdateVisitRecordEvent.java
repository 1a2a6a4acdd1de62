package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 到访记录已变，实体公司与门店详情重新加载
 */
public final class UpdateVisitRecordEvent extends Event {
}
