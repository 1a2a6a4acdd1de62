package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 表单已关联（跟进、任务、表单列表）
 */
public final class SheetLinkSuccessEvent extends Event {
}
