/*
 * ARouter provider contract: the task is identified by its ID and company key, and the TaskStatus
 * value decides whether the detail screen opens for viewing or for editing.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvedor.android.biz.customer.api.model.TaskStatus;

/**
 * 今日任务打开的任务详情
 */
public interface TodayTaskNewLauncher extends IProvider {
    String TODAY_TASK_NEW_LAUNCHER = "/customer/company/task/activity/TaskDetailActivity";

    void startActivity(Context context, String taskID, String pkCompany, TaskStatus taskStatus);
}
