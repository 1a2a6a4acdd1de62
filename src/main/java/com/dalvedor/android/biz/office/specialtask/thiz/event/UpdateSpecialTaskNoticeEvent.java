package com.dalvedor.android.biz.office.specialtask.thiz.event;

/**
 * A task's notice was read: its notice mark goes.
 */
public final class UpdateSpecialTaskNoticeEvent {
    private final int specialTaskNewID;

    public UpdateSpecialTaskNoticeEvent(int specialTaskNewID) {
        this.specialTaskNewID = specialTaskNewID;
    }

    public int getSpecialTaskNewID() {
        return specialTaskNewID;
    }
}
