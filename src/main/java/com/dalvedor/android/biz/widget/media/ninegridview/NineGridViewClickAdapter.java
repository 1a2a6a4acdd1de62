/*
 * Nine-grid adapter whose tap opens the full-screen preview at the tapped image.
 */
package com.dalvedor.android.biz.widget.media.ninegridview;

import android.content.Context;

import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统默认的监听事件适配器
 */
public final class NineGridViewClickAdapter extends NineGridViewAdapter {
  public NineGridViewClickAdapter(Context context, List<? extends ImageInfo> imageInfo) {
    super(context, imageInfo);
  }

  /**
   * The list must be an ArrayList, or the cast throws ClassCastException. The context must be an
   * Activity, because ImagePreviewActivity.start casts it to one.
   */
  @Override
  public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<? extends ImageInfo> imageInfo) {
    // 跳转到外部图片预览界面
    ImagePreviewActivity.start(context, (ArrayList<ImageInfo>) imageInfo, index);
  }
}
