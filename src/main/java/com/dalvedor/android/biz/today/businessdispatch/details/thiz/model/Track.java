package com.dalvedor.android.biz.today.businessdispatch.details.thiz.model;

import com.dalvedor.android.base.http.Model;

/** One follow-up of a work order: who wrote what, when. */
public final class Track extends Model {
    private String dalvedorUserName;
    private String content;
    private String createTime;

    public String getDalvedorUserName() {
        return dalvedorUserName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
