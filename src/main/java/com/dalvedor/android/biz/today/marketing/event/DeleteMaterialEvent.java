package com.dalvedor.android.biz.today.marketing.event;

import com.dalvedor.android.biz.event.Event;

/** Carries the id of the material concerned. */
public final class DeleteMaterialEvent extends Event {
    private final int data;

    public DeleteMaterialEvent(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
