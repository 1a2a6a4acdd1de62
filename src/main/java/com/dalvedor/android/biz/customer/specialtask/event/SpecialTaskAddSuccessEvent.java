package com.dalvedor.android.biz.customer.specialtask.event;

/**
 * Posted when a special task was added, so the company's task list reloads.
 */
public final class SpecialTaskAddSuccessEvent {
}
