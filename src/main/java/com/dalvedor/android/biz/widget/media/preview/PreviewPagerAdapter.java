/*
 * ViewPager adapter that turns each ImageInfo into a PreviewFragment and keeps its own list of
 * items.
 */
package com.dalvedor.android.biz.widget.media.preview;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvedor.android.biz.widget.media.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

  interface OnPageChangeCallback {
    void onPageChanged(int position);
  }

  /**
   * Only addImageInfos adds to this list; getCount and getImageInfo read it directly.
   */
  private final ArrayList<ImageInfo> items = new ArrayList<>();

  public PreviewPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * The pager asks for a new fragment only when none already exists for that position.
   */
  @Override public Fragment getItem(int position) {
    return PreviewFragment.newInstance(items.get(position));
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
  }

  public ImageInfo getImageInfo(int position) {
    return items.get(position);
  }

  /**
   * Appends after any earlier items. The caller must call notifyDataSetChanged afterwards.
   */
  public void addImageInfos(List<ImageInfo> items) {
    this.items.addAll(items);
  }

}
