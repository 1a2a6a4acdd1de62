package com.dalvedor.android.biz.office.specialtask.thiz.event;

/**
 * A special task's cancellation changed it in place; its details reload.
 */
public final class CancelSpecialTaskEvent2 {
}
