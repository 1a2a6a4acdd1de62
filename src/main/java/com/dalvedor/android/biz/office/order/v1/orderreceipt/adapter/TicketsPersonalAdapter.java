/*
 * Binds each CompanyStaff to one attendee row showing name and cellphone. Taps on the delete icon
 * go to the adapter's child-click listener, which decides what removal does.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.CompanyStaff;

/** The attendees a ticket order is bought for: name, cellphone and a delete button each. */
public class TicketsPersonalAdapter extends BaseQuickAdapter<CompanyStaff, BaseViewHolder> {

    public TicketsPersonalAdapter() {
        super(R.layout.biz_office_item_tickets_personal);
        // Only registered ids have their clicks passed to the child-click listener.
        addChildClickViewIds(R.id.iv_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyStaff item) {
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_cellphone, item.getCellphone());
    }
}
