/*
 * Holds one library document as read from a response, with getters only. Ids arrive as strings,
 * isTop is an int flag rather than a boolean despite its name, and createTime is kept as the text
 * sent.
 */
package com.dalvedor.android.biz.today.material.materialList.model;

import com.dalvedor.android.base.http.Model;

/**
 * One document of the library: its id, name, link, pin flag (1 = pinned) and view count.
 */
public final class MaterialListData extends Model {
    private String materialID;
    private String materialName;
    private String materialUrl;
    private int isTop;
    private int viewCount;
    private String createTime;

    public String getMaterialID() {
        return materialID;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public int isTop() {
        return isTop;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
