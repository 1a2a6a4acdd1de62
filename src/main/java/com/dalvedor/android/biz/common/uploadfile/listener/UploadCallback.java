package com.dalvedor.android.biz.common.uploadfile.listener;

import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;

import java.util.List;

/**
 * Progress of a FileUploader upload, on the main thread: onStart, onProgress after each file
 * (files done, total), then onSuccess with one entry per file in the order given, or onFailure.
 */
public interface UploadCallback {
    void onStart();

    void onProgress(int current, int total);

    void onSuccess(List<FastDFS> fastDFSList);

    void onFailure(Exception e);
}
