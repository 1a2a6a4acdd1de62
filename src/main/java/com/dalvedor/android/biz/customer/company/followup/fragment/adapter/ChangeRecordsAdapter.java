/*
 * Binds each change record into the shared follow-up row layout, showing its formatted creation
 * time, the operator's name and the change text. The adapter implements the load-more module, so a
 * paging list can append further pages to it.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.ChangeRecords;

/**
 * 变更记录：时间、操作人、变更内容
 */
public final class ChangeRecordsAdapter extends BaseQuickAdapter<ChangeRecords, BaseViewHolder> implements LoadMoreModule {
    public ChangeRecordsAdapter() {
        super(R.layout.biz_customer_item_follow_up_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChangeRecords item) {
        holder.setText(R.id.mTvCreateTime, DateUtils.formatDate(item.getCreateTime(), DateUtils.DEFAULT_FORMAT));
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName());
        holder.setText(R.id.mTvContent, item.getContent());
        // The upper timeline segment is visible on every row but the first, and invisible there
        // rather than gone, so the first row keeps its spacing.
        holder.setVisible(R.id.mViewTimeUp, holder.getAdapterPosition() != 0);
        // Change records have no audio, so the recording icon is hidden on every row.
        holder.setGone(R.id.mIvRecordingStatus, true);
    }
}
