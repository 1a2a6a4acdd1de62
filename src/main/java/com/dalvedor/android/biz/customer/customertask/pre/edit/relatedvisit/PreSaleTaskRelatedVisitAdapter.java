/*
 * Binds each PreSaleTaskRelatedVisit to one row showing the store name, the address and the visit
 * span.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.relatedvisit;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;

/**
 * Rows of the related-visit picker: the store, its address and the visit's times.
 */
public final class PreSaleTaskRelatedVisitAdapter extends BaseQuickAdapter<PreSaleTaskRelatedVisit, BaseViewHolder> {

    public PreSaleTaskRelatedVisitAdapter() {
        // Starts with no data; rows appear once the caller sets a list.
        super(R.layout.biz_customer_item_pre_sale_task_related_visit, null);
    }

    /**
     * Joins the two times with " ~ ", so a visit that starts at A and leaves at B reads "A ~ B".
     */
    @Override
    protected void convert(BaseViewHolder holder, PreSaleTaskRelatedVisit item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreName)).setText(item.getStoreName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreAddress)).setText(item.getStoreAddress());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVisitTime)).setText(item.getVisitTime() + " ~ " + item.getLeaveStoreTime());
    }
}
