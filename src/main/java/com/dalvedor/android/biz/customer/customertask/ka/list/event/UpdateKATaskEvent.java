package com.dalvedor.android.biz.customer.customertask.ka.list.event;

/**
 * Posted when a KA task was executed or edited; the KA task list reloads on it.
 */
public final class UpdateKATaskEvent {
}
