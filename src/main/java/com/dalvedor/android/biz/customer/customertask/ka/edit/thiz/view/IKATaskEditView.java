/*
 * Screen side of the KA task edit flow. The presenter reports a successful load with the task
 * detail, a failed load with the exception, and a finished update. The activity forwards
 * child-screen results here.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.presenter.IKATaskEditEventListener;

public interface IKATaskEditView extends IDalvedorMvpView<IKATaskEditEventListener> {

    void setTaskDetailsData(KATaskEdit data);

    void onFailureTaskDetails(RespException e);

    void updateTaskSuccess();

    /**
     * The activity passes its own activity results here unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
