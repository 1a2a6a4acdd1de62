/*
 * Renders the orders linked to an opportunity log, one row per order, showing its order ID, pay
 * amount, owner name and trade date, plus a select icon. The order number and the select icon are
 * registered as clickable child views, and the owner of the adapter decides what those taps do.
 */
package com.dalvedor.android.biz.customer.company.task.adapter;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail;

public final class OpportunityOrderAdapter extends BaseQuickAdapter<OpportunityDetail.OpportunityOrder, BaseViewHolder> {
    public OpportunityOrderAdapter() {
        super(R.layout.biz_customer_item_opportunity_order);
        // Registering these IDs is what lets the item child click listener fire for taps on these
        // views.
        addChildClickViewIds(new int[]{R.id.mTvOrderNumber, R.id.mIvSelect});
    }

    /**
     * The trade time string is cut to its first ten characters, for example keeping the date from
     * a string shaped like yyyy-MM-dd HH:mm:ss. The string must therefore be at least ten
     * characters long.
     */
    @Override
    protected void convert(BaseViewHolder holder, OpportunityDetail.OpportunityOrder item) {
        // The select icon shows only when the order's log ID is 0. Any other ID removes it.
        if (item.getOpportunityLogID() == 0) {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.VISIBLE);
        } else {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
        }
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvOrderNumber)).setText(
                String.valueOf(item.getDalvedorOrderID()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvOrderAmount)).setText(
                String.valueOf(item.getPayAmount()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvOrderOwner)).setText(
                item.getDalvedorUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvOrderTime)).setText(
                item.getTradeTime().subSequence(0, 10));
    }
}
