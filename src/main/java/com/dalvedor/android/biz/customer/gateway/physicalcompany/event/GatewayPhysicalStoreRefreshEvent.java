package com.dalvedor.android.biz.customer.gateway.physicalcompany.event;

/**
 * Posted when a physical store was added for a gateway application.
 */
public final class GatewayPhysicalStoreRefreshEvent {
}
