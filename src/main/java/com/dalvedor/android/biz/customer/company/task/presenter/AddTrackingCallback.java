package com.dalvedor.android.biz.customer.company.task.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;

/**
 * Result handler for adding a tracking record; neither the response nor a failure is acted on.
 */
public final class AddTrackingCallback extends RespHandler<Object> {


    /**
     * Package-private, so only presenters in this package create it.
     */
    AddTrackingCallback() {

    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(RespException e) {
    }
}
