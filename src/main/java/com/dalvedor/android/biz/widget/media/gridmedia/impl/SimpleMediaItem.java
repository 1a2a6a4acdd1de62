/*
 * Mutable MediaItem value that holds a path, a type, an id and a sort order, each of which can be
 * changed after construction.
 */
package com.dalvedor.android.biz.widget.media.gridmedia.impl;

import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;

public class SimpleMediaItem implements IGridMedia {
  private int mediaId;
  private int sort;
  private String path;
  private int type;

  /**
   * Defaults the type to MediaItem.TYPE_IMAGE; mediaId and sort stay 0 until their setters are
   * called.
   */
  public SimpleMediaItem(String path) {
    this(path, MediaItem.TYPE_IMAGE);
  }

  public SimpleMediaItem(String path, int type) {
    this.path = path;
    this.type = type;
  }

  public int getMediaId() {
    return mediaId;
  }

  public void setMediaId(int id) {
    this.mediaId = id;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  /**
   * Returns the same field as getMediaId, so setMediaId changes both.
   */
  @Override public int getID() {
    return mediaId;
  }

  @Override public int getType() {
    return type;
  }

  @Override public String getPath() {
    return path;
  }

  @Override public int getSort() {
    return sort;
  }

}
