package com.dalvedor.android.biz.common.uploadfile.listener;

import com.dalvedor.android.biz.common.uploadfile.model.CMSFile;

import java.util.List;

/**
 * Progress of an upload to the CMS, on the main thread, in the order of UploadCallback.
 */
public interface CmsUploadCallback {
    void onStart();

    void onProgress(int current, int total);

    void onSuccess(List<CMSFile> cmsFileList);

    void onFailure(Exception e);
}
