package com.dalvedor.android.biz.today.material.materialDetail.model;

import com.dalvedor.android.base.http.Model;

/**
 * A library document's totals: how often it was viewed and by how many people.
 */
public final class MaterialDetailData extends Model {
    private String materialID;
    private String materialName;
    private int viewCount;
    private int viewUserCount;

    public String getMaterialID() {
        return materialID;
    }

    public String getMaterialName() {
        return materialName;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getViewUserCount() {
        return viewUserCount;
    }
}
