/*
 * Abstract adapter for the nine-grid image view. It holds the Context and the list of images to
 * show. It creates each cell's ImageView, and subclasses override onImageItemClick to decide what
 * a tap does.
 */
package com.dalvedor.android.biz.widget.media.ninegridview;

import android.content.Context;
import android.widget.ImageView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 九宫格实现多图展示控件的适配器
 */
public abstract class NineGridViewAdapter implements Serializable {
  private Context context;
  private List<? extends ImageInfo> imageInfoList;

  public NineGridViewAdapter(Context context, List<? extends ImageInfo> imageInfoList) {
    this.context = context;
    this.imageInfoList = imageInfoList;
  }

  protected final Context getContext() {
    return context;
  }

  protected final void setContext(Context context) {
    this.context = context;
  }

  public final void setImageInfo(List<? extends ImageInfo> imageInfoList) {
    this.imageInfoList = imageInfoList;
  }

  public final List<ImageInfo> getImageInfo() {
    // The cast is unchecked. Each element is an ImageInfo, so reading is well typed, but the list
    // may really hold a subtype of ImageInfo.
    return (List<ImageInfo>) imageInfoList;
  }

  /**
   * Each cell crops to fill its square and shows a placeholder background until an image is loaded
   * into it.
   */
  public ImageView generateImageView(Context context) {
    NineGridViewWrapper imageView = new NineGridViewWrapper(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setImageResource(R.drawable.biz_shape_nine_grid_view_default_bg);
    return imageView;
  }

  /**
   * Replaces the list reference exactly as setImageInfo does; the list is not copied.
   */
  public final void setImageInfoList(List<? extends ImageInfo> imageInfo) {
    this.imageInfoList = imageInfo;
  }

  /**
   * 单项的点击事件，如果有特殊需求，可以在子类中重写该方法并实现该方法，更改默认的点击事件
   *
   * @param context      上下文
   * @param nineGridView 九宫格控件
   * @param index        点击的图片所在的位置
   * @param imageInfo    图片地址的数据集合
   */
  public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<? extends ImageInfo> imageInfo) {

  }
}
