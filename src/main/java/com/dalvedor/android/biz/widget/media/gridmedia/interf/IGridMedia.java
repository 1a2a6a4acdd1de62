package com.dalvedor.android.biz.widget.media.gridmedia.interf;

import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem;

/**
 * An item the media grids show: a MediaItem (path, and type 1 image or 2 video).
 */
public interface IGridMedia extends MediaItem {
}
