/*
 * Lists type options by name in the shared item layout and mirrors each item's select flag onto
 * the name view's selected state. Changing the selection therefore means updating the item's flag
 * and rebinding its row.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.TypeItem;

public class OrderTypeItemAdapter extends BaseQuickAdapter<TypeItem, BaseViewHolder> {

    public OrderTypeItemAdapter() {
        super(R.layout.biz_office_item_order_type_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, TypeItem item) {

        helper.setText(R.id.tv_name, item.getName());
        helper.getView(R.id.tv_name).setSelected(item.isSelect());
    }
}
