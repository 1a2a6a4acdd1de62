/*
 * Binds visit records into rows that show "[city-district]", the company, user name, store address
 * and visit time. A flag fixed by the constructor picks the row mode: delete mode shows only the
 * delete icon, and select mode shows only the select icon, marked selected from item.isSelect().
 * Both icons are registered as child click views, so the host reacts to taps through the adapter's
 * child click listener. The no-argument constructor gives select mode.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion.visit;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;

public final class CustomerClueConversionOpportunityRelatedVisitAdapter extends BaseQuickAdapter<CustomerClueConversionOpportunityRelatedVisit, BaseViewHolder> {
    /**
     * This is assigned only in the constructor, so every row of one adapter uses the same mode.
     */
    private boolean isSupportDelete;
    
    @Override
    protected void convert(@org.jetbrains.annotations.NotNull
    BaseViewHolder holder, @org.jetbrains.annotations.NotNull
    CustomerClueConversionOpportunityRelatedVisit item) {
        AppCompatTextView cityView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity);
        // For example, city "X" and district "Y" give "[X-Y]"; a null part prints as "null".
        String cityText = String.format("[%s-%s]", item.getCity(), item.getDistrict());
        cityView.setText(cityText);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany))
                .setText(item.getRealCompanyName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName))
                .setText(item.getDalvedorUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAddress))
                .setText(item.getStoreAddress());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVisitTime))
                .setText(item.getVisitTime());
        // Both icons are set on every bind because rows are recycled and may carry the other
        // mode's state.
        if (isSupportDelete) {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvDelete)).setVisibility(View.VISIBLE);
        } else {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.VISIBLE);
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvDelete)).setVisibility(View.GONE);
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setSelected(item.isSelect());
        }
    }
    
    /**
     * 拜访信息
     *
     * @param isSupportDelete 当前项的拜访信息是否支持删除
     */
    public CustomerClueConversionOpportunityRelatedVisitAdapter(boolean isSupportDelete) {
        super(R.layout.biz_customer_item_customer_clue_conversion_opportunity_related_visit, null);
        this.isSupportDelete = isSupportDelete;
        // Both ids are registered whichever mode is active, and only the visible icon can actually
        // be tapped.
        addChildClickViewIds(new int[]{R.id.mIvSelect, R.id.mIvDelete});
    }
    
    public CustomerClueConversionOpportunityRelatedVisitAdapter() {
        // Defaults to select mode, with the delete icon hidden.
        this(false);
    }
}
