/*
 * Callbacks for a tapped grid cell and for a chosen media item.
 */
package com.dalvedor.android.biz.widget.media.gridmedia.contract;

import android.view.View;

public interface OnMediaItemClickListener {

  void onItemClick(int position, View view);

  void onMediaSelected(MediaItem info);
}
