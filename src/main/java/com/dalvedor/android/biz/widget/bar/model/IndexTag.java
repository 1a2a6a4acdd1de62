/*
 * Holds the group label TitleItemDecoration compares and draws; a null tag gets no header.
 */
package com.dalvedor.android.biz.widget.bar.model;

/**
 * 带分组标签的列表项，TitleItemDecoration 按标签画分组标题。
 */
public class IndexTag {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
