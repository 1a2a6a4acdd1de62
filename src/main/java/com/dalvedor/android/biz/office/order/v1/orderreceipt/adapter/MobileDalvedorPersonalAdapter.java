/*
 * Shows each personal mobile account by user name alone in the shared order-type item layout,
 * without the email or any selection state.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MobileDalvedorPersonal;

public class MobileDalvedorPersonalAdapter extends BaseQuickAdapter<MobileDalvedorPersonal, BaseViewHolder> {

    public MobileDalvedorPersonalAdapter() {
        super(R.layout.biz_office_item_order_type_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, MobileDalvedorPersonal item) {

        helper.setText(R.id.tv_name, item.getUserName());
    }
}
