/*
 * Lists cities by name and shows the history icon only while the adapter is in history mode, which
 * is also its starting mode. setDataType changes the mode for rows bound afterwards.
 */
package com.dalvedor.android.biz.office.mediation.city;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.office.R;

/** Cities found by a keyword, or the cities picked before (the search history). */
public class CitySearchAdapter extends BaseQuickAdapter<Cities, BaseViewHolder> {
    private int dataType = CitySearchActivity.DATA_TYPE_HISTORY;

    public CitySearchAdapter() {
        super(R.layout.biz_office_item_city_search);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    protected void convert(BaseViewHolder holder, Cities item) {
        holder.setText(R.id.mTvCity, item.getCity());
        // The icon is hidden for every data type other than history.
        holder.setGone(R.id.mIvHistory, dataType != CitySearchActivity.DATA_TYPE_HISTORY);
    }
}
