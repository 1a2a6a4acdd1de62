/*
 * Binds each company of the report being filed: its name, and its contact and phone joined by a
 * single space. Implementing DraggableModule brings the swipe support.
 */
package com.dalvedor.android.biz.today.goout.create.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.goout.create.model.GoOutFilingCustomer.GoOutFilingCustomerModel;

/** A company of the report being filed: name (opens it), contact and phone (calls); swiped away to drop it. */
public final class GoOutFilingCustomerAdapter extends BaseQuickAdapter<GoOutFilingCustomerModel, BaseViewHolder> implements DraggableModule {
    public GoOutFilingCustomerAdapter() {
        super(R.layout.biz_today_item_go_out_filing_customer, null);
        // Makes the name and the phone line child-click targets, so the screen's child-click
        // listener can tell which of the two was tapped.
        addChildClickViewIds(R.id.mTvGoOutFilingCompany, R.id.mTvGoOutFilingPhone);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoOutFilingCustomerModel item) {
        holder.setText(R.id.mTvGoOutFilingCompany, item.getCompanyName());
        holder.setText(R.id.mTvGoOutFilingPhone, item.getContactor() + " " + item.getPhone());
    }
}
