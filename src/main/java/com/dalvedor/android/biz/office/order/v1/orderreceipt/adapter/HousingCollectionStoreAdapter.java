/*
 * Shows each store as one line holding only its department name, in the shared order-type item
 * layout. This adapter binds no selection state and no expiry state.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionStore;

public class HousingCollectionStoreAdapter extends BaseQuickAdapter<HousingCollectionStore, BaseViewHolder> {

    public HousingCollectionStoreAdapter() {
        super(R.layout.biz_office_item_order_type_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, HousingCollectionStore item) {

        helper.setText(R.id.tv_name, item.getDepartmentName());
    }
}
