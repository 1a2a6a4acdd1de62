package com.dalvedor.android.biz.today.storevisit.visit.event;

import com.dalvedor.android.biz.event.Event;

/** The photo of this type (store or business card) was deleted from the visit. */
public final class VisitImageDeleteEvent extends Event {
    private final int imageType;

    public VisitImageDeleteEvent(int imageType) {
        this.imageType = imageType;
    }

    public int getImageType() {
        return imageType;
    }
}
