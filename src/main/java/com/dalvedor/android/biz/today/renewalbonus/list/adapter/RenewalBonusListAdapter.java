/*
 * Binds each RenewalBonusModel to one row of biz_today_item_renewal_bonus, with load-more support
 * from LoadMoreModule; the list starts empty and is filled by the screen.
 */
package com.dalvedor.android.biz.today.renewalbonus.list.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.renewalbonus.filter2.RenewalBonusStatusFilter;
import com.dalvedor.android.biz.today.renewalbonus.list.module.RenewalBonus;
import com.dalvedor.android.biz.widget.select.model.Options;

/** A KP visit row: company, store, visitor and time, its state (the filter's names) and bonus. */
public final class RenewalBonusListAdapter extends BaseQuickAdapter<RenewalBonus.RenewalBonusModel, BaseViewHolder> implements LoadMoreModule {
    public RenewalBonusListAdapter() {
        super(R.layout.biz_today_item_renewal_bonus, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, RenewalBonus.RenewalBonusModel item) {
        holder.setText(R.id.mTvCompany, item.getCompany());
        holder.setText(R.id.mTvStore, item.getStoreName());
        holder.setText(R.id.mTvVisitor, item.getVisitorName() + " " + item.getVisitTime());
        // Stays empty when no status option matches the audit code; if several matched, the last
        // one in the list would win, because the loop does not stop early.
        String status = "";
        for (Options options : RenewalBonusStatusFilter.INSTANCE.getRenewalBonusStatusList()) {
            if (options.getValues().equals(item.getAuditStatus())) status = options.getTitle();
        }
        holder.setText(R.id.mTvStatus, status);
        // String.valueOf prints the double as Java does, so a bonus of 120 shows as 120.0.
        holder.setText(R.id.mTvBonus, String.valueOf(item.getEstimatedBonus()));
    }
}
