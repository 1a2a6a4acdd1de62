/*
 * Contract for a grid media entry: id, path, sort order, and image-or-video type.
 */
package com.dalvedor.android.biz.widget.media.gridmedia.contract;

public interface MediaItem {
  int TYPE_IMAGE = 1;
  int TYPE_VIDEO = 2;

  int getID();

  String getPath();

  int getSort();

  int getType();
}
