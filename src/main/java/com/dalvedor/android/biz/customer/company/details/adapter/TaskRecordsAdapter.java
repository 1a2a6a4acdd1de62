/*
 * Binds each task to one row of the company's task list. It fills three text views: the remark,
 * the executor with the planned time, and the priority with the status.
 */
package com.dalvedor.android.biz.customer.company.details.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions;
import com.dalvedor.android.biz.customer.kacm.details.task.model.TodayTaskData;

/**
 * The company's open tasks on its details screen: plan, executor and time, priority and status.
 */
public final class TaskRecordsAdapter extends BaseQuickAdapter<TodayTaskData.TodayTaskModel, BaseViewHolder> {
    public TaskRecordsAdapter() {
        super(R.layout.biz_customer_item_task_records);
    }

    @Override
    protected void convert(BaseViewHolder holder, TodayTaskData.TodayTaskModel item) {
        holder.setText(R.id.mTvTaskContent, item.getRemark());
        // Joins the executor name and the planned time, formatted with DateUtils.DATE_FORMAT, with
        // two spaces between them.
        holder.setText(R.id.mTvTaskExecutor, String.format("%s  %s", item.getPlanExecutorName(),
                DateUtils.formatDate(item.getPlanExecuteTime(), DateUtils.DATE_FORMAT)));
        // Priority and status arrive as codes and are turned into display names by
        // ClueFilterOptions, again joined by two spaces.
        holder.setText(R.id.mTvTaskStatus, String.format("%s  %s", ClueFilterOptions.INSTANCE.getPriorityName(item.getPriority()),
                ClueFilterOptions.INSTANCE.getTaskStatusName(item.getStatus())));
    }
}
