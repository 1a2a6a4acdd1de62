/*
 * Binds each step of an approval's process to one row of the follow-up item layout, through
 * BaseQuickAdapter's convert.
 */
package com.dalvedor.android.biz.today.approve.details.thiz.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.approve.details.thiz.model.ApproveDetails;

/** The steps of an approval's process: who, what, when and the comment. */
public final class ApproveProcessFollowUpAdapter extends BaseQuickAdapter<ApproveDetails.Process, BaseViewHolder> {

    public ApproveProcessFollowUpAdapter() {
        super(R.layout.biz_today_item_approve_process_follow_up);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApproveDetails.Process item) {
        // Operator and action share one view with a space between, so operator "X" and action
        // "agreed" show as "X agreed".
        holder.setText(R.id.mTvOperator, item.getOperatorName() + " " + item.getOperateName())
                .setText(R.id.mTvTime, item.getCreateTime())
                .setText(R.id.mTvDescription, item.getDescription());
    }
}
