package com.dalvedor.android.biz.customer.customertask.pre.event;

/**
 * Posted when a pre-sale task was saved, adjusted or sent for approval; the pre-sale task list reloads on it.
 */
public final class UpdatePreSaleTaskEvent {
}
