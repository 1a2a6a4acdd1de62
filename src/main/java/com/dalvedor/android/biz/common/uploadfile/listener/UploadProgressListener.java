package com.dalvedor.android.biz.common.uploadfile.listener;

/**
 * Bytes of a request body written so far, reported by ProgressRequestBody on the sending thread.
 */
public interface UploadProgressListener {
    void onProgress(long currentLength, long contentLength);
}
