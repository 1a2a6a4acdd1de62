package com.dalvedor.android.biz.today.note.event;

import com.dalvedor.android.biz.event.Event;
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004¨\u0006\b", d2 = {"Lcom/dalvedor/android/biz/today/note/event/AddNoteFollowUpEvent;", "Lcom/dalvedor/android/biz/event/Event;", "followUp", "Lcom/dalvedor/android/biz/today/note/details/thiz/model/NoteDetails$FollowUp;", "(Lcom/dalvedor/android/biz/today/note/details/thiz/model/NoteDetails$FollowUp;)V", "getFollowUp", "()Lcom/dalvedor/android/biz/today/note/details/thiz/model/NoteDetails$FollowUp;", "setFollowUp", "module-biz-today_release"}, xi = 48)
public final class AddNoteFollowUpEvent extends Event {
    private NoteDetails.FollowUp followUp;

    public AddNoteFollowUpEvent(NoteDetails.FollowUp followUp) {
        Intrinsics.checkNotNullParameter(followUp, "followUp");
        this.followUp = followUp;
    }

    public final NoteDetails.FollowUp getFollowUp() {
        return this.followUp;
    }

    public final void setFollowUp(NoteDetails.FollowUp followUp) {
        Intrinsics.checkNotNullParameter(followUp, "<set-?>");
        this.followUp = followUp;
    }
}
