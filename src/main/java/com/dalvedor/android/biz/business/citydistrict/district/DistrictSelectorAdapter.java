/*
 * Binds each District of the chosen city to a row that shows only its name. The list starts empty
 * and is filled once the screen has fetched the districts.
 */
package com.dalvedor.android.biz.business.citydistrict.district;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.citydistrict.district.model.District;

/**
 * The districts of one city, one name per row.
 */
public final class DistrictSelectorAdapter extends BaseQuickAdapter<District, BaseViewHolder> {

    public DistrictSelectorAdapter() {
        super(R.layout.biz_item_district_selector, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, District item) {
        holder.setText(R.id.mTvName, item.getDistrict());
    }
}
