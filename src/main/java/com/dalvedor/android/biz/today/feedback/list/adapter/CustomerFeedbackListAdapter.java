/*
 * Binds each feedback row: the customer and company joined by two spaces, the description, the
 * creation time and the status, whose text and colour both come from FeedbackStatusHelper.
 * Implementing LoadMoreModule gives the list screen the load-more module it pages with.
 */
package com.dalvedor.android.biz.today.feedback.list.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.feedback.list.model.CustomerFeedback.CustomerFeedbackModel;
import com.dalvedor.android.biz.today.feedback.status.FeedbackStatusHelper;

/** One row per feedback: customer, company, what they wrote, when, and its status. */
public final class CustomerFeedbackListAdapter extends BaseQuickAdapter<CustomerFeedbackModel, BaseViewHolder> implements LoadMoreModule {
    public CustomerFeedbackListAdapter() {
        // Starts with no data, and the list screen fills it with setList and addData.
        super(R.layout.biz_today_item_customer_feedback, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerFeedbackModel item) {
        holder.setText(R.id.mTvUserName, item.getUserName() + "  " + item.getCompanyName());
        holder.setText(R.id.mTvDescription, item.getDescription());
        holder.setText(R.id.mTvCreateTime, item.getCreateTime());
        holder.setText(R.id.mTvStatus, FeedbackStatusHelper.INSTANCE.getStatusText(item.getStatus()));
        holder.setTextColor(R.id.mTvStatus, ContextCompat.getColor(getContext(), FeedbackStatusHelper.INSTANCE.getStatusColor(item.getStatus())));
    }
}
