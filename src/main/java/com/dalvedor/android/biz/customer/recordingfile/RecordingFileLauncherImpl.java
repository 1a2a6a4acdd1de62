/*
 * Registers this RecordingFileLauncher under the ARouter path RECORDING_FILE_LAUNCHER. When asked,
 * it opens RecordingFileActivity for a company store visit, and the activity's result goes back to
 * the calling activity.
 */
package com.dalvedor.android.biz.customer.recordingfile;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.RecordingFileLauncher;
import com.dalvedor.android.biz.customer.recordingfile.activity.RecordingFileActivity;

/**
 * des : 录音文件，模块
 */
@Route(path = RecordingFileLauncher.RECORDING_FILE_LAUNCHER)
public final class RecordingFileLauncherImpl implements com.dalvedor.android.biz.customer.api.router.RecordingFileLauncher {
    
    @java.lang.Override()
    public void init(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
    }
    
    /**
     * Builds the intent through RecordingFileActivity's createIntent and starts it with the
     * caller's requestCode, so the result arrives in that activity's onActivityResult under the
     * same code; selectedFileJson may be null and is passed on unchanged.
     */
    @java.lang.Override()
    public void startActivityForResult(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity, @org.jetbrains.annotations.NotNull()
    java.lang.String pkRealCompanyStoreVisit, @org.jetbrains.annotations.NotNull()
    java.lang.String realCompanyStoreVisit, @org.jetbrains.annotations.NotNull()
    java.lang.String pkRealCompanyStore, @org.jetbrains.annotations.NotNull()
    java.lang.String createTimeCompanyStoreVisit, @org.jetbrains.annotations.Nullable()
    java.lang.String selectedFileJson, int requestCode) {
        // record type 2: recordings of a company store visit
        activity.startActivityForResult(RecordingFileActivity.Companion.createIntent(activity, pkRealCompanyStoreVisit,
                realCompanyStoreVisit, pkRealCompanyStore, createTimeCompanyStoreVisit, 2, selectedFileJson), requestCode);
    }
    
    public RecordingFileLauncherImpl() {
        super();
    }
}
