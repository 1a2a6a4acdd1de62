/*
 * Defines the calls the details view makes on its presenter: retrying the load, loading linkable
 * tasks, linking a task, and saving.
 */
package com.dalvedor.android.biz.today.visitplan.details.mvppresenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerFile;

import java.util.List;
import java.util.Map;

/** What the planned-visit details screen asks of its presenter. */
public interface IVisitCustomerDetailsEventListener extends MvpEventListener {
    void retry();

    void getCompletedTasksInWeekEvent(String pkCompany);

    void relateTaskEvent(Map<String, ? extends Object> params);

    /**
     * Files are passed as two lists, new and old, rather than one.
     */
    void saveVisitPlanDetails(int planID, String visitLog, List<VisitCustomerFile> newFileList, List<VisitCustomerFile> oldFileList);
}
