package com.dalvedor.android.biz.office.specialtask.thiz.event;

/**
 * A special task was cancelled from its edit screen; the lists reload and its details close.
 */
public final class CancelSpecialTaskEvent {
}
