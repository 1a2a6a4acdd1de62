/*
 * Registers an ARouter service that opens the task details screen for a given task, company and
 * task status. Callers reach it by route path instead of naming the activity class. init has
 * nothing to set up.
 */
package com.dalvedor.android.biz.customer.company.task.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.model.TaskStatus;
import com.dalvedor.android.biz.customer.api.router.TodayTaskNewLauncher;

/**
 * Opens a task of 今日任务 on its details screen.
 */
@Route(path = TodayTaskNewLauncher.TODAY_TASK_NEW_LAUNCHER)
public final class TodayTaskNewLauncherImpl implements TodayTaskNewLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, String taskID, String pkCompany, TaskStatus taskStatus) {
        context.startActivity(TaskDetailActivity.Companion.createIntent(context, taskID, pkCompany, taskStatus));
    }
}
