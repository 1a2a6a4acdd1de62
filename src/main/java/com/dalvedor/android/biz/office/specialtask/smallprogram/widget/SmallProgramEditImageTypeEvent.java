package com.dalvedor.android.biz.office.specialtask.smallprogram.widget;

/**
 * A certificate photo view is about to pick an image: data is its image type, so the picked image
 * goes back to it.
 */
public final class SmallProgramEditImageTypeEvent {
    private final int data;

    public SmallProgramEditImageTypeEvent(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
