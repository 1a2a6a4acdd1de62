package com.dalvedor.android.biz.customer.gateway.physicalcompany.event;

/**
 * Posted when a physical company and its store were added for a gateway application.
 */
public final class StoreAddedEvent {
}
