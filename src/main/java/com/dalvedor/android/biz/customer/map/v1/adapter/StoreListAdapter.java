/*
 * Binds each MapSearchView.StoreMarker to one list row, showing the store's name and the marker's
 * own bitmap as the row icon.
 */
package com.dalvedor.android.biz.customer.map.v1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v1.widget.MapSearchView;

public class StoreListAdapter extends BaseQuickAdapter<MapSearchView.StoreMarker, BaseViewHolder> {

    public StoreListAdapter() {
        // Every row inflates this one layout, so it must contain tv_title and iv_stores_state,
        // which convert fills.
        super(R.layout.biz_customer_item_store_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapSearchView.StoreMarker item) {
        helper.setText(R.id.tv_title, item.getStoreName());
        // 设置marker图标
        helper.setImageBitmap(R.id.iv_stores_state, item.getBitmapDescriptor().getBitmap());
    }
}
