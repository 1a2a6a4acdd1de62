/*
 * Lists what the presenter can do to the planned-visit details screen: show the details or an
 * error, show linkable tasks, confirm a link or an edit, and pass on activity results and the
 * pause and destroy lifecycle calls.
 */
package com.dalvedor.android.biz.today.visitplan.details.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerDetails;
import com.dalvedor.android.biz.today.visitplan.details.mvppresenter.IVisitCustomerDetailsEventListener;
import com.dalvedor.android.biz.today.visitplan.details.widget.relatetask.VisitCustomerRelateTask;

import java.util.List;

public interface IVisitCustomerDetailsView extends IDalvedorMvpView<IVisitCustomerDetailsEventListener> {
    void setData(VisitCustomerDetails data);

    void onFailure(RespException e);

    void setRelateTaskData(List<VisitCustomerRelateTask> data);

    void relateTaskSuccess();

    void editSuccess();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onDestroy();
}
