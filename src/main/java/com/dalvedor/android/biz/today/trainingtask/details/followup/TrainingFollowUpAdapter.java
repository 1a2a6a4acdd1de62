/*
 * Binds each follow-up to one row of a single layout. The constructor passes no list, so rows
 * arrive later through the adapter's data calls. The creation time is reformatted into the app's
 * display pattern before it is shown.
 */
package com.dalvedor.android.biz.today.trainingtask.details.followup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;

/** One follow-up of a training task: who, when, what. */
public final class TrainingFollowUpAdapter extends BaseQuickAdapter<TrainingFollowUp, BaseViewHolder> {
    public TrainingFollowUpAdapter() {
        super(R.layout.biz_today_item_training_follow_up);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainingFollowUp item) {
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName());
        holder.setText(R.id.mTvCreateTime, DateUtils.formatDate(item.getCreateTime(), DateUtils.DISPLAY_PATTERN));
        holder.setText(R.id.mTvContent, item.getContent());
    }
}
