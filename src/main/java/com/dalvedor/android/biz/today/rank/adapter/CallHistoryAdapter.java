/*
 * Binds each day of a month's call history into one list row, using BaseQuickAdapter's
 * single-layout mode: the constructor fixes the layout and convert fills each reused holder.
 */
package com.dalvedor.android.biz.today.rank.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.model.CallHistory;

/**
 * One row per day of the month: the date and "%d通 - %d家" (calls, companies).
 */
public final class CallHistoryAdapter extends BaseQuickAdapter<CallHistory.CallHistoryModel, BaseViewHolder> {

    public CallHistoryAdapter() {
        // Uses the same row layout as VisitHistoryAdapter, which also fills mTvFirstTime; this
        // adapter leaves that view as the layout defines it.
        super(R.layout.biz_today_item_history_day);
    }

    @Override
    protected void convert(BaseViewHolder holder, CallHistory.CallHistoryModel item) {
        holder.setText(R.id.mTvDate, item.getCallDate());
        // For a day with 5 calls to 3 companies the row reads "5通 - 3家".
        holder.setText(R.id.mTvCount, String.format("%d通 - %d家", item.getCallTimes(), item.getCallCompanyCount()));
    }
}
