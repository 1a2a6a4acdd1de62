/*
 * Fills one statistics row per VisitStatisticModel: a time label, store, visit, training and
 * install counts with a unit word appended after each number, and the out-of-office and office
 * attendance days passed through DecimalUtils.formatDouble with argument 1 before the day unit is
 * added.
 */
package com.dalvedor.android.biz.today.rank.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.model.VisitStatistic;

public final class VisitStatisticalAdapter extends BaseQuickAdapter<VisitStatistic.VisitStatisticModel, BaseViewHolder> {

  public VisitStatisticalAdapter() {
    super(R.layout.biz_today_item_visit_statistical);
  }

  @Override
  protected void convert(BaseViewHolder holder, VisitStatistic.VisitStatisticModel item) {
    holder.setText(R.id.mTvTime, item.getTime());
    // String concatenation turns the count into text directly, so a count of 5 is shown as "5家".
    holder.setText(R.id.mTvVisitStoreCount, item.getVisitStoreCount() + "家");
    holder.setText(R.id.mTvVisitCount, item.getVisitCount() + "次");
    holder.setText(R.id.mTvTrainingCount, item.getTrainingCount() + "次");
    holder.setText(R.id.mTvStoreInstall, item.getStoreInstallCount() + "个");
    holder.setText(R.id.mTvOfflineAttendanceDays, DecimalUtils.formatDouble(item.getOutDays(), 1) + "天");
    holder.setText(R.id.mTvOnlineAttendanceDays, DecimalUtils.formatDouble(item.getOfficeDays(), 1) + "天");
  }
}
