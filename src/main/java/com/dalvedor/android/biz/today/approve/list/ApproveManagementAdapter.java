/*
 * Binds each approval record to one row of a paged list: type label, status text with a matching
 * colour, applicant, application time, approver, approval time and summary. The base adapter calls
 * convert for every row it shows, reusing holders, so each field is set on every bind. The
 * approval time stays blank while DateUtils.isEmpty reports it empty, and the VIP end time fields
 * appear only for approve type 7.
 */
package com.dalvedor.android.biz.today.approve.list;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.approve.labels.ApproveStatusHelper;
import com.dalvedor.android.biz.today.approve.labels.ApproveTypeNames;
import com.dalvedor.android.biz.today.approve.list.model.Approve;

/**
 * Implementing LoadMoreModule turns on the base adapter's load-more support, so the list can
 * append further pages of records.
 */
public final class ApproveManagementAdapter extends BaseQuickAdapter<Approve.ApproveModel, BaseViewHolder>
        implements LoadMoreModule {

    public ApproveManagementAdapter() {
        // Every row inflates this one layout, so each view id looked up in convert must exist in
        // it.
        super(R.layout.biz_today_item_approve_management);
    }

    /**
     * Status text and colour both come from the same status value, so they always match; the
     * colour is a resource id resolved against the adapter's context. The VIP fields are set to
     * GONE in the else branch because holders are recycled, and a row that last showed type 7
     * would otherwise keep showing them.
     */
    @Override
    protected void convert(BaseViewHolder holder, Approve.ApproveModel item) {

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvApproveType))
                .setText(ApproveTypeNames.INSTANCE.getApproveTextByApprovalType(item.getApproveType()));

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus))
                .setText(ApproveStatusHelper.INSTANCE.getStatusText(item.getStatus()));

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus))
                .setTextColor(ContextCompat.getColor(getContext(), ApproveStatusHelper.INSTANCE.getStatusColor(item.getStatus())));

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvApplicant))
                .setText(item.getCreaterName());

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvApplicationTime))
                .setText(DateUtils.formatTime(item.getCreateTime(), DateUtils.DATE_TIME_PATTERN));

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvApprover))
                .setText(item.getApproverName());

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvApproveTime))
                .setText(DateUtils.isEmpty(item.getApproveTime()) ? "" : DateUtils.formatTime(item.getApproveTime(), DateUtils.DATE_TIME_PATTERN));

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvSummary))
                .setText(item.getSummary());

        // Approve type 7 also shows the VIP end time
        if (item.getApproveType() == 7) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVipEndTimeTitle))
                    .setVisibility(View.VISIBLE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVipEndTime))
                    .setVisibility(View.VISIBLE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVipEndTime))
                    .setText(item.getVipEndTime());
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVipEndTimeTitle))
                    .setVisibility(View.GONE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVipEndTime))
                    .setVisibility(View.GONE);
        }
    }
}
