package com.dalvedor.android.biz.today.businessdispatch.create.model;

import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;

import java.io.Serializable;

/**
 * An image (fileType 1) or video (2) of a business work order: a local path until it is uploaded,
 * then the file's server path; the media grids show it by that url.
 */
public final class BusinessAttachment implements IGridMedia, Serializable {
    private String url;
    private String name;
    private int fileType;

    public BusinessAttachment() {
    }

    public BusinessAttachment(String url, int fileType) {
        this.url = url;
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getID() {
        return 0;
    }

    @Override
    public int getType() {
        return fileType;
    }

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public int getSort() {
        return 0;
    }
}
