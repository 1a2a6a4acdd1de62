package com.dalvedor.android.biz.office.specialtask.thiz.event;

/**
 * A special task was saved; the lists reload.
 */
public final class UpdateSpecialTaskEvent {
}
