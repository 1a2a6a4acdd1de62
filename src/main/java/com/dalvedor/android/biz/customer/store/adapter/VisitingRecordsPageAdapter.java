/*
 * Pager adapter over a list of prebuilt views; each page's object is the view itself, which is
 * added to the container when the pager instantiates it and removed when it is destroyed.
 */
package com.dalvedor.android.biz.customer.store.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VisitingRecordsPageAdapter extends PagerAdapter {

  private List<View> views = new ArrayList<>();

  @Override
  public int getCount() {
    return views.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(views.get(position));
    return views.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getItemPosition(Object object) {
    int index = views.indexOf(object);
    // Returning POSITION_NONE for views no longer in the list makes notifyDataSetChanged after
    // replaceViews or clearViews remove those stale pages.
    return index >= 0 ? index : POSITION_NONE;
  }

  public void replaceViews(List<View> views) {
    // Copies the elements into its own list, so the caller's list can change later without
    // affecting the pages.
    this.views.clear();
    this.views.addAll(views);
    notifyDataSetChanged();
  }

  public void clearViews() {
    if (views != null) {
      views.clear();
      notifyDataSetChanged();
    }
  }
}
