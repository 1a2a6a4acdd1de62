package com.dalvedor.android.biz.customer.company.task.presenter;

import com.dalvedor.android.biz.customer.company.task.model.AddTask;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;

import java.util.List;
import java.util.Map;

/**
 * What the task details screen asks of its presenter: reload, save the edited task, add the
 * opportunity's tracking record, add a follow-up with photos. The view's names hand on to these.
 */
public interface ITaskDetailEventListener {
    void onRefresh();

    void onUpdateTask(AddTask addTask);

    void onAddTracking();

    void onAddTrackingWithMedia(Map<String, Object> params, List<? extends IGridMedia> mediaList);

    default void loadTaskDetail() {
        onRefresh();
    }

    default void updateTask(AddTask addTask) {
        onUpdateTask(addTask);
    }

    default void saveTask() {
        onAddTracking();
    }

    default void addFollowUpRecord(Map<String, Object> params, List<? extends IGridMedia> mediaList) {
        onAddTrackingWithMedia(params, mediaList);
    }
}
