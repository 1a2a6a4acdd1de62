/*
 * Binds training records into the shared follow-up row, showing the formatted training time, the
 * trainer's name and the title. It is the one record adapter here that shows a details button and
 * listens for taps on it. It also supports load-more paging.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TrainingRecords;

/**
 * 培训记录：时间、培训人、标题；"查看详情" 打开培训任务
 */
public final class TrainingRecordsAdapter extends BaseQuickAdapter<TrainingRecords, BaseViewHolder> implements LoadMoreModule {
    public TrainingRecordsAdapter() {
        super(R.layout.biz_customer_item_follow_up_content);
        // Registers the details button for child clicks, so the child-click listener set on this
        // adapter receives taps on it.
        addChildClickViewIds(R.id.mTvViewDetails);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainingRecords item) {
        holder.setText(R.id.mTvCreateTime, DateUtils.formatDate(item.getTrainingTime(), DateUtils.DEFAULT_FORMAT));
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName());
        holder.setText(R.id.mTvContent, item.getTitle());
        holder.setVisible(R.id.mViewTimeUp, holder.getAdapterPosition() != 0);
        holder.setGone(R.id.mIvRecordingStatus, true);
        // Every training row makes the details button visible; this is the tap target registered
        // in the constructor.
        holder.setGone(R.id.mTvViewDetails, false);
    }
}
