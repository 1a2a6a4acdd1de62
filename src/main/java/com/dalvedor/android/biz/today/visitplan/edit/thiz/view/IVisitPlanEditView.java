/*
 * Lists what the plan-edit presenter can tell its view: save succeeded, an error message to show,
 * forwarded activity results, and release when done.
 */
package com.dalvedor.android.biz.today.visitplan.edit.thiz.view;

import android.content.Intent;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.visitplan.edit.thiz.presenter.IVisitPlanEditEventListener;

public interface IVisitPlanEditView extends IDalvedorMvpView<IVisitPlanEditEventListener> {
    void onSaveSuccess();

    void showError(String message);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
