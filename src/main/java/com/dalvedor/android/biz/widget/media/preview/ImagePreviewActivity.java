/*
 * Concrete preview screen: static start helpers pack images and a start index into an Intent, and
 * onInitData unpacks them into the pager.
 */
package com.dalvedor.android.biz.widget.media.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;

import java.util.ArrayList;

public class ImagePreviewActivity extends BasePreviewActivity {
  /**
   * Wraps a single URL in a one-item list and starts at index 0.
   */
  public static void start(Context context, String url) {
    ArrayList<ImageInfo> list = new ArrayList<>(1);
    list.add(new ImageInfo(url));
    start(context, list, 0);
  }

  public static void start(Context mContext, ImageInfo item) {
    ArrayList<ImageInfo> items = new ArrayList<>();
    items.add(item);
    start(mContext, items, 0);
  }

  public static void start(Context context, ArrayList<ImageInfo> imageInfos) {
    start(context, imageInfos, 0);
  }

  public static void start(Context context, ArrayList<ImageInfo> imageInfos, int selectedIndex) {
    Intent intent = new Intent(context, ImagePreviewActivity.class);
    intent.putParcelableArrayListExtra(EXTRA_DEFAULT_BUNDLE, imageInfos);
    intent.putExtra(EXTRA_SELECTED_INDEX, selectedIndex);
    // The context must be an Activity, because it is cast to one to play the zoom-in entry
    // animation.
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.biz_zoom_center_in, 0);
  }

  @Override
  protected void onInitData() {
    super.onInitData();

    ArrayList<ImageInfo> imageInfos = getIntent().getParcelableArrayListExtra(EXTRA_DEFAULT_BUNDLE);
    int selectedIndex = getIntent().getIntExtra(EXTRA_SELECTED_INDEX, 0);

    // A missing or empty list closes the screen at once; later code indexes the adapter and needs
    // at least one item.
    if (imageInfos == null || imageInfos.size() == 0) {
      finish();
      return;
    }

    // The adapter only appends, so notifyDataSetChanged must follow before the pager sees the new
    // count.
    pagerAdapter.addImageInfos(imageInfos);

    pagerAdapter.notifyDataSetChanged();

    pager.setCurrentItem(selectedIndex);

    // Called directly because setCurrentItem to the page already shown, such as 0, does not fire
    // onPageSelected. Without it the label and download button would stay unset.
    updatePageIndex(selectedIndex);
    updateDownloadVisibility();
  }
}
