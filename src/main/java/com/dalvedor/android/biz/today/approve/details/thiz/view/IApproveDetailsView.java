/*
 * Declares what the details presenter may call on its view: set the loaded data, report a failure,
 * and take the event listener.
 */
package com.dalvedor.android.biz.today.approve.details.thiz.view;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.approve.details.thiz.model.ApproveDetails;
import com.dalvedor.android.biz.today.approve.details.thiz.presenter.IApproveDetailsEventListener;

/** The approval's details screen; the presenter hands it its listener with setListener. */
public interface IApproveDetailsView extends IDalvedorMvpView<IApproveDetailsEventListener> {
    void setData(ApproveDetails data);

    void onFailure(RespException e);

    default void onFailure(ApiException e) {
        // A RespException passes through as is, and any other ApiException is wrapped with its
        // message. The argument's static type is RespException, so the call lands on the abstract
        // overload, not back here.
        onFailure(e instanceof RespException ? (RespException) e : new RespException(e.getMessage()));
    }

    default void setListener(IApproveDetailsEventListener listener) {
        setModel(listener);
    }
}
