/*
 * Adapts MediaPlayer's prepared callback to a static helper on RecordingFileModelImpl. It holds
 * the model, file and Kotlin Ref holders it was built with and forwards them, with the prepared
 * player, on each callback. The Ref holders are shared by reference, so any value written into
 * them is seen by whoever holds the same holders.
 */
package com.dalvedor.android.biz.customer.recordingfile.model;

import kotlin.jvm.internal.Ref;

/**
 * des : 播放器准备播放监听
 */
public final class MediaPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    private final Ref.IntRef intRef;
    private final com.dalvedor.android.biz.customer.recordingfile.model.RecordingFileModelImpl model;
    private final Ref.ObjectRef objectRef;
    private final java.io.File file;
    private final Ref.BooleanRef booleanRef;

    @java.lang.Override()
    public final void onPrepared(android.media.MediaPlayer it) {
        RecordingFileModelImpl._lambda$M7yNmRlJZ2PktQ9CkfraF_VxqcM(intRef, model, objectRef, file, booleanRef, it);
    }
    
    /**
     * The holders are stored as given, not copied, which is what lets the helper's writes reach
     * the code that created them.
     */
    public MediaPreparedListener(Ref.IntRef intRef, com.dalvedor.android.biz.customer.recordingfile.model.RecordingFileModelImpl model, Ref.ObjectRef objectRef, java.io.File file, Ref.BooleanRef booleanRef) {
        super();
        this.intRef = intRef;
        this.model = model;
        this.objectRef = objectRef;
        this.file = file;
        this.booleanRef = booleanRef;
    }
}
