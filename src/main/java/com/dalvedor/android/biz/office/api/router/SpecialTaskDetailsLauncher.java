/*
 * Launcher contract, registered as an ARouter IProvider, for special task detail screens; both
 * startActivity overloads share one route path, and the second adds an int flag before the task
 * ID.
 */
package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 特殊任务模块
 * 描述：各种特殊任务详情页面
 */
public interface SpecialTaskDetailsLauncher extends IProvider {
    final class Companion {
        public static final String SPECIAL_TASK_DETAILS_LAUNCHER = "/office/specialtask/details/activity/SpecialTaskDetailsActivity";

        private Companion() {
        }

        static final Companion INSTANCE = new Companion();
    }
    String SPECIAL_TASK_DETAILS_LAUNCHER = Companion.SPECIAL_TASK_DETAILS_LAUNCHER;
    Companion COMPANION = Companion.INSTANCE;

    void startActivity(Context context, int specialTaskID);

    /**
     * Both arguments are plain ints, so a swapped flag and specialTaskID still compile; keep flag
     * first.
     */
    void startActivity(Context context, int flag, int specialTaskID);
}
