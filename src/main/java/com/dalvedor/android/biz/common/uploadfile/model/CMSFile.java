package com.dalvedor.android.biz.common.uploadfile.model;

/**
 * A file stored on the CMS: its URL, and the local file it was uploaded from.
 */
public class CMSFile {
    private String url;
    private String localPath;

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
