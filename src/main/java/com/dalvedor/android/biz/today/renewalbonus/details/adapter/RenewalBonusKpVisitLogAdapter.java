/*
 * Fills the shared title-content-time row layout with one audit step: the operator is the title,
 * what was done is the content and the creation time goes in the time view.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitLog;

/** A step of the visit's audit: who, what, when. */
public final class RenewalBonusKpVisitLogAdapter extends BaseQuickAdapter<KpVisitLog, BaseViewHolder> {
    public RenewalBonusKpVisitLogAdapter() {
        // Starts empty; the presenter's log requests supply the rows, both on first load and after
        // an appeal.
        super(R.layout.biz_today_item_renewal_bonus_line, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, KpVisitLog item) {
        holder.setText(R.id.mTvTitle, item.getOperatorName());
        holder.setText(R.id.mTvContent, item.getContent());
        holder.setText(R.id.mTvTime, item.getCreateTime());
    }
}
