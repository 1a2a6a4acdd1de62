package com.dalvedor.android.biz.common.uploadfile.callback;

/**
 * The upload callback under the name some screens import; FileUploader takes either.
 */
public interface UploadCallback extends com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback {
}
