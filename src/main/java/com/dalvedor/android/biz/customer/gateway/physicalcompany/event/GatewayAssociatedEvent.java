package com.dalvedor.android.biz.customer.gateway.physicalcompany.event;

/**
 * Posted when a gateway application was approved by linking it to a physical store.
 */
public final class GatewayAssociatedEvent {
}
