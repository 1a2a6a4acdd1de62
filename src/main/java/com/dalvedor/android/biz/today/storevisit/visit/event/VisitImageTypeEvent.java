package com.dalvedor.android.biz.today.storevisit.visit.event;

import com.dalvedor.android.biz.event.Event;

/** The camera opens for this photo type (store or business card) of the visit. */
public final class VisitImageTypeEvent extends Event {
    private final int imageType;

    public VisitImageTypeEvent(int imageType) {
        this.imageType = imageType;
    }

    public int getImageType() {
        return imageType;
    }
}
