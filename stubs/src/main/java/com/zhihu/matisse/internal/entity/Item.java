// Stand-in for Zhihu Matisse's Item (see com/zhihu/matisse/Matisse.java): one picked media item.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    public final long size;
    /** Video length in milliseconds; 0 for images. */
    public final long duration;

    public Item(Uri uri, long size, long duration) {
        this.uri = uri;
        this.size = size;
        this.duration = duration;
    }

    public Uri getContentUri() {
        return uri;
    }
}
