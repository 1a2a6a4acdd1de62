/*
 * Singleton that uploads recording files modified at or after the stored last-upload time and,
 * once the upload succeeds, stores the time the scan began. The synchronized upload method and the
 * uploading flag keep a second call from starting while one upload is in flight; the upload
 * callbacks clear the flag. When no file qualifies, the stored time still moves to now.
 */
package com.dalvedor.android.biz.business.service.calllog;

import android.content.Context;
import android.text.TextUtils;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.TrainingRecordingHelper;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the call recordings made since the last upload (AppSettings' call-records time, which the
 * settings can move back) and then moves that time to now.
 */
public final class CallLogSyncTask {
    private static final CallLogSyncTask INSTANCE = new CallLogSyncTask();
    /**
     * True from the start of a file upload until its success or failure callback.
     */
    private boolean uploading;

    private CallLogSyncTask() {
    }

    public static CallLogSyncTask getInstance() {
        return INSTANCE;
    }

    public synchronized void upload(Context context) {
        if (uploading) {
            return;
        }
        String lastTime = AppSettings.getCallRecordsTimeLastTime();
        // With no stored time the cutoff is 0, so every file in the directory qualifies.
        long since = TextUtils.isEmpty(lastTime) ? 0L : Long.parseLong(lastTime);
        // Taken before the scan, so a recording written during the upload has a later lastModified
        // and is picked up by the next call.
        long now = DateUtils.getCurrentTime();
        List<String> paths = new ArrayList<>();
        File directory = TrainingRecordingHelper.INSTANCE.getRecordDirectory();
        File[] files = directory == null ? null : directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files whose lastModified is at or after since qualify; subdirectories
                // are not searched. For example, with since = 1000, a file with lastModified 1000
                // is included and one with 999 is not.
                if (file.isFile() && file.lastModified() >= since) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        if (paths.isEmpty()) {
            AppSettings.setCallRecordsTimeLastTime(String.valueOf(now));
            return;
        }
        uploading = true;
        FileUploader.getInstance().upload(paths, new UploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onSuccess(List<FastDFS> result) {
                // The cutoff moves only on success, to the time taken before the scan.
                AppSettings.setCallRecordsTimeLastTime(String.valueOf(now));
                uploading = false;
            }

            @Override
            public void onFailure(Exception e) {
                // The stored time is left unchanged, so the next call rescans and retries the same
                // files.
                uploading = false;
            }
        });
    }
}
