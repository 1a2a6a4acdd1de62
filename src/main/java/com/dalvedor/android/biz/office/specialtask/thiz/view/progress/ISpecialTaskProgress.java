package com.dalvedor.android.biz.office.specialtask.thiz.view.progress;

/**
 * A step the progress view draws: its name, its time and its status (SpecialTaskProgressStatus).
 */
public interface ISpecialTaskProgress {
    String getBusinessName();

    String getTime();

    int getStatus();
}
