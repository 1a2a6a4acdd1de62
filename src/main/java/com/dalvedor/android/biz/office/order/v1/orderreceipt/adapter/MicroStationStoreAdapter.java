/*
 * Shows each micro-station store by its department name in the shared order-type item layout, with
 * no selection or expiry state bound.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MicroStationStore;

public class MicroStationStoreAdapter extends BaseQuickAdapter<MicroStationStore, BaseViewHolder> {

    public MicroStationStoreAdapter() {
        super(R.layout.biz_office_item_order_type_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, MicroStationStore item) {

        helper.setText(R.id.tv_name, item.getDepartmentName());
    }
}
