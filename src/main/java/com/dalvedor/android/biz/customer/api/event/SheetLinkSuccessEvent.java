package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 公司已关联到客户表单
 */
public final class SheetLinkSuccessEvent extends Event {
}
