/*
 * Fills the shared title-content-time row layout with an earlier visit: the visitor is the title,
 * the store is the content and the visit time goes in the time view.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitHistoryInfo;

/** An earlier KP visit to the company: who, which store, when. */
public final class RenewalBonusKpVisitHistoryAdapter extends BaseQuickAdapter<KpVisitHistoryInfo, BaseViewHolder> {
    public RenewalBonusKpVisitHistoryAdapter() {
        // The null list starts the adapter with an empty list; the rows are set later, when the
        // history request succeeds.
        super(R.layout.biz_today_item_renewal_bonus_line, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, KpVisitHistoryInfo item) {
        holder.setText(R.id.mTvTitle, item.getVisitorName());
        holder.setText(R.id.mTvContent, item.getStoreName());
        holder.setText(R.id.mTvTime, item.getVisitTime());
    }
}
