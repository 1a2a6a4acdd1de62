/*
 * Wraps one Track object that can be read and replaced after construction; the class adds no other
 * state to its Event base.
 */
package com.dalvedor.android.biz.today.businessdispatch.event;

import com.dalvedor.android.biz.event.Event;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.Track;

public final class BusinessTrackEvent extends Event {

    private Track track;

    public BusinessTrackEvent(Track track) {
        this.track = track;
    }

    public final Track getTrack() {
        return track;
    }

    public final void setTrack(Track track) {
        this.track = track;
    }
}
