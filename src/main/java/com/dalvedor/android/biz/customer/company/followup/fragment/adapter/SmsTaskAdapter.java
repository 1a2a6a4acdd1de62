/*
 * Binds SMS task records into the shared follow-up row, showing the formatted creation time, the
 * sender's name, and one line that holds the phone number followed by the message. The adapter
 * supports load-more paging, hides the recording icon, and draws the upper timeline segment on
 * every row after the first.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.SmsTaskRecords;

/**
 * 短信任务：时间、发送人、手机号与短信内容
 */
public final class SmsTaskAdapter extends BaseQuickAdapter<SmsTaskRecords, BaseViewHolder> implements LoadMoreModule {
    public SmsTaskAdapter() {
        super(R.layout.biz_customer_item_follow_up_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, SmsTaskRecords item) {
        holder.setText(R.id.mTvCreateTime, DateUtils.formatDate(item.getCreateTime(), DateUtils.DEFAULT_FORMAT));
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName());
        // The phone number and the message are joined by two spaces, so "123" and "Hi" become "123
        // Hi". String.format prints a null field as "null".
        holder.setText(R.id.mTvContent, String.format("%s  %s", item.getCellphone(), item.getContent()));
        holder.setVisible(R.id.mViewTimeUp, holder.getAdapterPosition() != 0);
        holder.setGone(R.id.mIvRecordingStatus, true);
    }
}
