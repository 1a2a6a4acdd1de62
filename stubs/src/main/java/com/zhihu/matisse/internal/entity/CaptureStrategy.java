// Stand-in for Zhihu Matisse's CaptureStrategy (see com/zhihu/matisse/Matisse.java): where a camera
// capture is written (public Pictures or the app's own) and the FileProvider authority sharing it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
