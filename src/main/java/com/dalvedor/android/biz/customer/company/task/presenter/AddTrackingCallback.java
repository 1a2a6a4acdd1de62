package com.dalvedor.android.biz.customer.company.task.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.customer.company.task.view.ITaskDetailView;

/**
 * Result handler for adding a tracking record; the response is not acted on, and a failure is
 * shown by the view as a message.
 */
public final class AddTrackingCallback extends RespHandler<Object> {
    private final ITaskDetailView view;

    /**
     * Package-private, so only presenters in this package create it.
     */
    AddTrackingCallback(ITaskDetailView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(RespException e) {
        view.showMessage(e.getMessage());
    }
}
