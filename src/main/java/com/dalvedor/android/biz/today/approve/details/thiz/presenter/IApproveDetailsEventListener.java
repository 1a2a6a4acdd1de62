package com.dalvedor.android.biz.today.approve.details.thiz.presenter;

import java.util.Map;

/** What the details view asks its presenter for; reload() is the view's name for loading the approval again. */
public interface IApproveDetailsEventListener {
    void getApprovalDetails();

    default void reload() {
        getApprovalDetails();
    }

    void acceptApproveEvent(Map<String, ? extends Object> params);

    void rejectApproveEvent(Map<String, ? extends Object> params);

    void revokeApproveEvent(Map<String, ? extends Object> params);
}
