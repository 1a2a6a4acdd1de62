/*
 * Carries one work order track entry as an event; the constructor and the setter both reject null
 * through Kotlin's Intrinsics checks, so getTrack cannot return null.
 */
package com.dalvedor.android.biz.office.workorder.event;

import com.dalvedor.android.biz.event.Event;
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails;

import kotlin.jvm.internal.Intrinsics;

public final class AddWorkOrderTrackEvent extends Event {
    /**
     * Set by the constructor and replaced only through setTrack.
     */
    private WorkOrderDetails.WorkOrderTrack track;

    public AddWorkOrderTrackEvent(WorkOrderDetails.WorkOrderTrack track) {
        super();
        Intrinsics.checkNotNullParameter(track, "track");
        this.track = track;
    }

    public final WorkOrderDetails.WorkOrderTrack getTrack() {
        return this.track;
    }

    public final void setTrack(WorkOrderDetails.WorkOrderTrack workOrderTrack) {
        Intrinsics.checkNotNullParameter(workOrderTrack, "<set-?>");
        this.track = workOrderTrack;
    }
}
