/*
 * Lists franchise companies, showing each row's company name in the row layout set in the
 * constructor.
 */
package com.dalvedor.android.biz.today.storevisit.visit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.storevisit.visit.model.JoinCompany;

/** The franchise companies found for the typed name, one per row. */
public final class JoinCompanyAdapter extends BaseQuickAdapter<JoinCompany, BaseViewHolder> {
    public JoinCompanyAdapter() {
        super(R.layout.biz_today_item_join_company);
    }

    @Override
    protected void convert(BaseViewHolder holder, JoinCompany item) {
        // Only the name is shown; the company's id stays on the item for whoever handles the tap.
        holder.setText(R.id.mTvCompany, item.getCompany());
    }
}
