package com.dalvedor.android.biz.customer.company.task.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CompanyBaseDetailInfo;

import java.util.Map;

import io.reactivex.Observable;

/**
 * The task details screen's data: the task, its opportunity, the company, and the writes.
 */
public interface ITaskDetailModel extends IDalvedorMvpModel {
    Observable<TaskDetail> getTaskDetail(String taskID);

    Observable<OpportunityDetail> getOpportunityDetail(int opportunityId);

    Observable<CompanyBaseDetailInfo> getClueDetailInfo(String pkCompany);

    Observable<Object> updateTask(AddTask addTask);

    Observable<Object> addTracking(Map<String, ? extends Object> params);
}
