package com.dalvedor.android.biz.office.workorder.create.model;

import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;

import java.io.Serializable;

/**
 * An image (FileType 1) or video (2) of a work order: a local path until it is uploaded, then the
 * file's server path; the media grids show it by that url.
 */
public final class WorkOrderAttachment implements IGridMedia, Serializable {
    private String Url;
    private String Name;
    private int FileType;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    @Override
    public int getID() {
        return 0;
    }

    @Override
    public int getType() {
        return FileType;
    }

    @Override
    public String getPath() {
        return Url;
    }

    @Override
    public int getSort() {
        return 0;
    }
}
