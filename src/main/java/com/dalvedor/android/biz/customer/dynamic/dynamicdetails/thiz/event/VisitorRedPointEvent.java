package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.event;

/**
 * Posted by the visitor list when its unread count changes; it is a visitor refresh, so the
 * dynamics screen's visitor tab updates its dot.
 */
public final class VisitorRedPointEvent extends VisitorDynamicRefreshEvent {
}
