/*
 * Contract the task detail screen implements so its presenter, typed by ITaskDetailEventListener,
 * can push data in: the task, clue and company details, opportunity, media grid items, and result
 * tags with a follow time. Request failures arrive as an ApiException through onFailure.
 */
package com.dalvedor.android.biz.customer.company.task.detail;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CompanyBaseDetailInfo;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail;
import com.dalvedor.android.biz.customer.company.task.model.TaskDetail;
import com.dalvedor.android.biz.customer.company.task.model.TaskTag;
import com.dalvedor.android.biz.customer.company.task.presenter.ITaskDetailEventListener;
import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem;

import java.util.List;

public interface TaskDetailView extends IDalvedorMvpView<ITaskDetailEventListener> {

    void setTaskData(TaskDetail taskDetail);

    void setClueDetailInfo(CustomerClueDetailInfo customerClueDetailInfo);

    void setCompanyBaseDetailInfo(CompanyBaseDetailInfo companyBaseDetailInfo);

    void setOpportunityData(OpportunityDetail opportunityDetail);

    void setGridMediaData(List<? extends MediaItem> mediaItems);

    void addFollowUp();

    /**
     * Tags and follow time arrive together in one call, so the view receives both parts of a
     * result at once.
     */
    void setResultData(List<TaskTag> taskTags, String followTime);

    void onFailure(ApiException e);

}
