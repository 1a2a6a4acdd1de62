package com.dalvedor.android.biz.office.mediation.add;

import com.dalvedor.android.biz.event.Event;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/office/mediation/add/MediationDetectionAddSuccessEvent;", "Lcom/dalvedor/android/biz/event/Event;", "cmdText", "", "(Ljava/lang/String;)V", "getCmdText", "()Ljava/lang/String;", "setCmdText", "module-biz-office_release"}, xi = 48)
public final class MediationDetectionAddSuccessEvent extends Event {
    private String cmdText;

    public final String getCmdText() {
        return this.cmdText;
    }

    public final void setCmdText(String cmdText) {
        this.cmdText = cmdText;
    }

    public MediationDetectionAddSuccessEvent(String cmdText) {
        this.cmdText = cmdText;
    }
}
