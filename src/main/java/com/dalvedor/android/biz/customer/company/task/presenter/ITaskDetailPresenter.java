/*
 * Contract for the task detail presenter, which binds a task detail model to its view and is
 * started through init with the task, company and user identifiers it will query.
 */
package com.dalvedor.android.biz.customer.company.task.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.api.model.TaskStatus;
import com.dalvedor.android.biz.customer.company.task.model.ITaskDetailModel;
import com.dalvedor.android.biz.customer.company.task.view.ITaskDetailView;

public interface ITaskDetailPresenter extends IDalvedorMvpPresenter<ITaskDetailModel, ITaskDetailView> {
    void init(String taskID, String pkcompany, TaskStatus taskStatus, int userId);
}
