package com.dalvedor.android.biz.today.rank.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.model.VisitHistory;

/**
 * One row per day of the month: the date, "%d家 - %d次" (stores, visits) and the first visit
 * time, in red when it was late.
 */
public final class VisitHistoryAdapter extends BaseQuickAdapter<VisitHistory.VisitHistoryModel, BaseViewHolder> {

    public VisitHistoryAdapter() {
        super(R.layout.biz_today_item_history_day);
    }

    @Override
    protected void convert(BaseViewHolder holder, VisitHistory.VisitHistoryModel item) {
        holder.setText(R.id.mTvDate, item.getVisitDate());
        holder.setText(R.id.mTvCount, String.format("%d家 - %d次", item.getVisitStoreCount(), item.getVisitTimes()));
        holder.setText(R.id.mTvFirstTime, item.getFirstVistTime());
        holder.setTextColor(R.id.mTvFirstTime, ContextCompat.getColor(getContext(),
                item.isLate() ? R.color.color_f33_red : R.color.color_base_text3));
    }
}
