/*
 * Binds follow-up log entries into the shared follow-up row, showing the formatted track time, the
 * writer's name and the log text. Like the other record adapters, it supports load-more paging,
 * hides the recording icon, and shows the upper timeline segment on every row below the first.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TracksLog;

/**
 * 跟进日志：时间、跟进人、内容（"<br/>" 换行）
 */
public final class LogFollowUpAdapter extends BaseQuickAdapter<TracksLog, BaseViewHolder> implements LoadMoreModule {
    public LogFollowUpAdapter() {
        super(R.layout.biz_customer_item_follow_up_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, TracksLog item) {
        holder.setText(R.id.mTvCreateTime, DateUtils.formatDate(item.getTrackTime(), DateUtils.DEFAULT_FORMAT));
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName());
        // A null detail shows as empty text, and each "<br/>" tag becomes a line break, so
        // "a<br/>b" shows on two lines.
        holder.setText(R.id.mTvContent, item.getTrackDetail() == null ? "" : item.getTrackDetail().replace("<br/>", "\n"));
        holder.setVisible(R.id.mViewTimeUp, holder.getAdapterPosition() != 0);
        holder.setGone(R.id.mIvRecordingStatus, true);
    }
}
