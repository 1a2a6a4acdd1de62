/*
 * Binds each Cities entry to a tag layout whose only text is the city name. The adapter starts
 * with a null list, which the library treats as empty, so rows appear only after the screen
 * supplies data.
 */
package com.dalvedor.android.biz.business.citydistrict.city.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.model.Cities;

/**
 * The recently chosen cities, shown as name tags.
 */
public final class CityRecentVisitAdapter extends BaseQuickAdapter<Cities, BaseViewHolder> {

    public CityRecentVisitAdapter() {
        super(R.layout.biz_item_city_recent_visit, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Cities item) {
        holder.setText(R.id.mTvName, item.getCity());
    }
}
