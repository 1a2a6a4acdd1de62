package com.dalvedor.android.biz.common.uploadfile.model;

/**
 * A file stored on the FastDFS file service: its name and its path there (the FastDFS file id,
 * which GlideUtils.resolveUrl turns into a URL), and the local file it was uploaded from.
 */
public class FastDFS {
    private String Name;
    private String Path;
    private String localPath;

    public String getName() {
        return Name;
    }

    public String getPath() {
        return Path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
