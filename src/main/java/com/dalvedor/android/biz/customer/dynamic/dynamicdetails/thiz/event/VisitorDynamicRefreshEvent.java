package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.event;

/** Posted on the event bus when the dynamics' unread counts change; carries nothing. */
public class VisitorDynamicRefreshEvent {
}
