/*
 * Holds one page of special tasks as a response fills it through the Model base: the total count
 * across all pages plus the rows on this page. Each row carries raw fields and eight operate-time
 * strings. Progress is not read from the response but built on the client when calculateProgress
 * passes operateStatus and the eight times to SpecialTaskData and stores the step list it returns.
 * Until that call, getTaskProgressList returns null, so callers must run calculateProgress before
 * reading it.
 */
package com.dalvedor.android.biz.customer.specialtask.list.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData;
import com.dalvedor.android.biz.customer.specialtask.view.SpecialTaskProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of special tasks, with the total count.
 */
public final class SpecialTask extends Model {
    /**
     * Total across all pages, not the size of specialTaskList; it stays 0 when the response leaves
     * it out.
     */
    private int totalCount;
    /**
     * Starts as an empty list, but a parser may overwrite it with null, which is why the getter
     * checks again.
     */
    private List<SpecialTaskModel> specialTaskList = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Never returns null: a null field yields a fresh empty list that is not stored, so in that
     * case adding to the returned list changes nothing held here.
     */
    public List<SpecialTaskModel> getSpecialTaskList() {
        return specialTaskList == null ? new ArrayList<>() : specialTaskList;
    }

    /**
     * A special task row: its type, company, creator and executor, status, and the progress built
     * from operateStatus and the eight operate times by calculateProgress.
     */
    public static final class SpecialTaskModel extends Model {
        private int specialTaskID;
        private int specialTaskTypeID;
        /**
         * Text fields default to empty, so a field missing from the response reads as empty rather
         * than null, unless the parser writes null explicitly.
         */
        private String city = "";
        private String company = "";
        private String createTime = "";
        private String creatorDalvedorUserName = "";
        private String executorDalvedorUserName = "";
        private String executeTime = "";
        private int status;
        /**
         * Handed with the eight operate times to SpecialTaskData; how it maps to progress steps is
         * decided there.
         */
        private int operateStatus;
        private String operateTime1 = "";
        private String operateTime2 = "";
        private String operateTime3 = "";
        private String operateTime4 = "";
        private String operateTime5 = "";
        private String operateTime6 = "";
        private String operateTime7 = "";
        private String operateTime8 = "";
        /**
         * View state rather than response data: transient keeps both out of default serialization,
         * and showProgress starts false.
         */
        private transient boolean showProgress;
        private transient List<SpecialTaskProgress> taskProgressList;

        /**
         * Rebuilds the list from the current fields on every call and replaces any earlier list.
         */
        public void calculateProgress() {
            taskProgressList = SpecialTaskData.INSTANCE.calculateSpecialTaskProgress(operateStatus,
                    operateTime1, operateTime2, operateTime3, operateTime4,
                    operateTime5, operateTime6, operateTime7, operateTime8);
        }

        public int getSpecialTaskID() {
            return specialTaskID;
        }

        public int getSpecialTaskTypeID() {
            return specialTaskTypeID;
        }

        public String getCity() {
            return city;
        }

        public String getCompany() {
            return company;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreatorDalvedorUserName() {
            return creatorDalvedorUserName;
        }

        public String getExecutorDalvedorUserName() {
            return executorDalvedorUserName;
        }

        public String getExecuteTime() {
            return executeTime;
        }

        public int getStatus() {
            return status;
        }

        public boolean isShowProgress() {
            return showProgress;
        }

        public void setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
        }

        /**
         * Null until calculateProgress has run.
         */
        public List<SpecialTaskProgress> getTaskProgressList() {
            return taskProgressList;
        }
    }
}
