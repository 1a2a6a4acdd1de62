/*
 * Fills one list row per period from a CallStatisticModel. Plain counts get a unit suffix, and the
 * two durations, held as whole seconds, are turned into display text by CallTimeFormatter.
 */
package com.dalvedor.android.biz.today.rank.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.display.CallTimeFormatter;
import com.dalvedor.android.biz.today.rank.model.CallStatistic;

/**
 * One row per month, quarter or year: call count, agencies called, total and average time.
 */
public final class CallStatisticalAdapter extends BaseQuickAdapter<CallStatistic.CallStatisticModel, BaseViewHolder> {

    public CallStatisticalAdapter() {
        super(R.layout.biz_today_item_call_statistical);
    }

    @Override
    protected void convert(BaseViewHolder holder, CallStatistic.CallStatisticModel item) {
        holder.setText(R.id.mTvTime, item.getTime());
        // Built by concatenation, so 12 calls shows as "12通" and, on the next line, 4 agencies as
        // "中介4家".
        holder.setText(R.id.mTvCallTimes, item.getCallTimes() + "通");
        holder.setText(R.id.mTvCallCompanyCount, "中介" + item.getCallCompanyCount() + "家");
        // Both total and average are passed as seconds. The average is shown as the model carries
        // it and is not recomputed here from total and count.
        holder.setText(R.id.mTvCallTimeTotal, CallTimeFormatter.INSTANCE.formatSeconds(item.getCallTimeSecondTotal()));
        holder.setText(R.id.mTvCallTimeAvg, CallTimeFormatter.INSTANCE.formatSeconds(item.getCallTimeSecondAvg()));
    }
}
