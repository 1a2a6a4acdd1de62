package com.dalvedor.android.biz.office.api.event;

/**
 * The sum of the Office tiles' red-dot counts, posted by OfficeFragment after each refresh.
 */
public final class OfficeTipCountEvent {
    private final int count;

    public OfficeTipCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
