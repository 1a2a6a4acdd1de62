/*
 * Event that carries a SmallProgramTrack in a mutable field, which both the constructor and the
 * setter refuse to set to null.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.event;

import com.dalvedor.android.biz.event.Event;
import com.dalvedor.android.biz.office.specialtask.smallprogram.track.model.SmallProgramTrack;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateSmallProgramTrackEvent extends Event {

    private com.dalvedor.android.biz.office.specialtask.smallprogram.track.model.SmallProgramTrack data;

    public UpdateSmallProgramTrackEvent(SmallProgramTrack data) {

        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    public final SmallProgramTrack getData() {
        return this.data;
    }

    public final void setData(SmallProgramTrack data) {
        // "<set-?>" is the parameter label that Intrinsics puts in the exception it throws when
        // null is passed.
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }
}
