package com.dalvedor.android.biz.office.workorder.event;

/**
 * A work order was created or its state changed; lists and details reload.
 */
public final class WorkOrderCreatedEvent {
}
