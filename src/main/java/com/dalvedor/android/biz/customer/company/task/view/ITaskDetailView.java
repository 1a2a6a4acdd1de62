/*
 * Declares what the task details presenter can push into its screen: the task, clue or company
 * info, the opportunity, the media grid, the chosen tags with a time, and errors. Default methods
 * map other names onto the required ones, so an implementation writes only the abstract methods
 * and callers may use either name.
 */
package com.dalvedor.android.biz.customer.company.task.view;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CompanyBaseDetailInfo;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail;
import com.dalvedor.android.biz.customer.company.task.model.TaskDetail;
import com.dalvedor.android.biz.customer.company.task.model.TaskTag;
import com.dalvedor.android.biz.customer.company.task.presenter.ITaskDetailEventListener;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;

import java.util.List;

/**
 * The task details screen: the view's own methods, and the presenter's names for them.
 */
public interface ITaskDetailView extends IDalvedorMvpView<ITaskDetailEventListener> {
    void setTaskData(TaskDetail data);

    void setClueDetailInfo(CustomerClueDetailInfo data);

    void setCompanyBaseDetailInfo(CompanyBaseDetailInfo data);

    void setOpportunityData(OpportunityDetail data);

    void setGridMediaData(List<? extends IGridMedia> medias);

    void addFollowwUp();

    void setResultData(List<TaskTag> tags, String time);

    void onFailure(RespException e);

    /**
     * Forwards to addFollowwUp, the name that implementations must override.
     */
    default void addFollowUp() {
        addFollowwUp();
    }

    /**
     * The progress calls forward to the base view's showLoading and hideLoading.
     */
    default void showProgress(String message) {
        showLoading(message);
    }

    default void hideProgress() {
        hideLoading();
    }

    void showMessage(String message);
}
