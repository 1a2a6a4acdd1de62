/*
 * Renders task log rows in a timeline that shows the formatted creation time, the creator's name,
 * the description and a tag naming the log type. Implementing LoadMoreModule turns on the base
 * adapter's load-more support, so the list can page in further logs.
 */
package com.dalvedor.android.biz.customer.company.task.adapter;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions;
import com.dalvedor.android.biz.customer.company.task.model.TaskDetail;

public final class TaskLogsAdapter extends BaseQuickAdapter<TaskDetail.LogsModel, BaseViewHolder> implements LoadMoreModule {
    public TaskLogsAdapter() {
        super(R.layout.biz_customer_item_task_records_content);
    }

    /**
     * The type tag's label comes from ClueFilterOptions. For log type 2 the tag is made INVISIBLE
     * rather than GONE, so it keeps its space and the row lines up with rows that do show a tag.
     */
    @Override
    protected void convert(BaseViewHolder holder, TaskDetail.LogsModel item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(
                DateUtils.formatDate(item.getCreateTime(), DateUtils.DATE_TIME_PATTERN));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(
                item.getCreatorName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContent)).setText(
                item.getDescription());
        // As in the opportunity timeline, the first row hides its upper connector; INVISIBLE keeps
        // the space so row heights stay the same.
        holder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(holder.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTag)).setText(
                ClueFilterOptions.ClueLogTypes.getLogTypeName(item.getLogType()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTag)).setVisibility(item.getLogType() != 2 ? View.VISIBLE
                : View.INVISIBLE);
    }
}
