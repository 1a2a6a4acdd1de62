/*
 * Models one page of the feedback list: the server's total across all pages and this page's rows,
 * whose ids open the details screen.
 */
package com.dalvedor.android.biz.today.feedback.list.model;

import com.dalvedor.android.base.http.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of customer feedback: the total and the page's rows.
 */
public final class CustomerFeedback extends Model {
    /**
     * The list screen compares this with the rows loaded so far to decide whether another page
     * remains.
     */
    private int totalCount;
    private List<CustomerFeedbackModel> feedbackList = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public List<CustomerFeedbackModel> getFeedbackList() {
        // Returns a fresh empty list when the field is null, so a page without rows adds nothing
        // instead of failing.
        return feedbackList == null ? new ArrayList<>() : feedbackList;
    }

    public static final class CustomerFeedbackModel extends Model {
        private int feedbackID;
        private String userName;
        private String companyName;
        private String description;
        private int status;
        private String createTime;

        public int getFeedbackID() {
            return feedbackID;
        }

        public String getUserName() {
            return userName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDescription() {
            return description;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
