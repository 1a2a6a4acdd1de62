/*
 * ARouter provider contract for opening the add-task screen for a company and task, optionally
 * with a note. The route path appears twice, on the interface and in Companion.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 创建任务
 */

public interface AddTaskLauncher extends IProvider {
    String ADD_TASK_LAUNCHER = "/customer/company/AddTaskActivity";

    void startActivity(Context context, String pkCompany, String pkTask);

    void startActivity(Context context, String pkCompany, String pkTask, String note);

    /**
     * Repeats the route path as a public static field reachable through COMPANION; keep both
     * strings equal when the route changes.
     */
    final class Companion {
        public static final String ADD_TASK_LAUNCHER= "/customer/company/AddTaskActivity";
        private Companion() {}
        static final Companion INSTANCE = new Companion();
    }

    Companion COMPANION = Companion.INSTANCE;
}
