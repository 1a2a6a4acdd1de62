/*
 * Defines int codes for a task's progress state, -1 unfinished, 0 failed, 1 complete; the private
 * constructor makes INSTANCE the only instance created.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.view.progress;

/**
 * 任务状态进度条的任务状态
 *
 */
public final class SpecialTaskProgressStatus {

    /**
     * 任务未结束
     */
    public static final int UN_COMPLETE = -1;

    /**
     * 任务失败
     */
    public static final int FAILURE = 0;

    /**
     * 任务完成
     */
    public static final int COMPLETE = 1;

    /**
     * 单例
     */
    public static final SpecialTaskProgressStatus INSTANCE = new SpecialTaskProgressStatus();

    private SpecialTaskProgressStatus() {
    }

}
