package com.dalvedor.android.biz.common.uploadfile.interf;

/**
 * The progress listener under the name some screens import; ProgressRequestBody takes either.
 */
public interface UploadProgressListener extends com.dalvedor.android.biz.common.uploadfile.listener.UploadProgressListener {
}
