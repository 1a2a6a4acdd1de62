package com.dalvedor.android.biz.today.marketing.event;

import com.dalvedor.android.biz.event.Event;

/** Carries the id of the material concerned. */
public final class CommentMaterialEvent extends Event {
    private final int data;

    public CommentMaterialEvent(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
