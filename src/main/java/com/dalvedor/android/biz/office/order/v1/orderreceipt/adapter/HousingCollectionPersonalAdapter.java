/*
 * Shows each personal account as a single line in the shared order-type item layout, with user
 * name and email joined directly.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionPersonal;

public class HousingCollectionPersonalAdapter extends BaseQuickAdapter<HousingCollectionPersonal, BaseViewHolder> {

    public HousingCollectionPersonalAdapter() {
        super(R.layout.biz_office_item_order_type_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, HousingCollectionPersonal item) {

        helper.setText(R.id.tv_name, item.getUserName()+item.getEmail());
    }
}
