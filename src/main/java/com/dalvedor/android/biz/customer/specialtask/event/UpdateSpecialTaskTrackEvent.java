package com.dalvedor.android.biz.customer.specialtask.event;

import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;
import com.dalvedor.android.biz.event.Event;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/customer/specialtask/event/UpdateSpecialTaskTrackEvent;", "Lcom/dalvedor/android/biz/event/Event;", "track", "Lcom/dalvedor/android/biz/customer/specialtask/add/model/SpecialTaskEdit$TaskTrack;", "(Lcom/dalvedor/android/biz/customer/specialtask/add/model/SpecialTaskEdit$TaskTrack;)V", "getTrack", "()Lcom/dalvedor/android/biz/customer/specialtask/add/model/SpecialTaskEdit$TaskTrack;", "setTrack", "module-biz-customer_release"}, xi = 48)
public final class UpdateSpecialTaskTrackEvent extends Event {
    public UpdateSpecialTaskTrackEvent(SpecialTaskEdit.TaskTrack taskTrack) {
        super();
        Intrinsics.checkNotNullParameter(taskTrack, "track");
        this.track = taskTrack;
    }

    public final SpecialTaskEdit.TaskTrack getTrack() {
        return this.track;
    }

    public final void setTrack(SpecialTaskEdit.TaskTrack taskTrack) {
        Intrinsics.checkNotNullParameter(taskTrack, "<set-?>");
        this.track = taskTrack;
    }

    private SpecialTaskEdit.TaskTrack track;
}
