/*
 * Callbacks the presenter uses to drive the pre-sale screen: loaded details, errors, progress
 * text, compressed media, and the outcome of save, adjust and approve.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.PreSaleTaskEdit;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.presenter.IPreSaleTaskEditEvent;

import java.util.List;

public interface IPreSaleTaskEditView extends IDalvedorMvpView<IPreSaleTaskEditEvent> {
    void showTaskDetails(PreSaleTaskEdit data);

    void showError(ApiException e);

    void updateLoading(String message);

    void showMessage(String message);

    /**
     * In PreSaleTaskEditViewImpl this adds to the files already shown rather than replacing them.
     */
    void showMediaList(List<PreSaleTaskEdit.TaskFile> medias);

    void onSaveSuccess();

    void onAdjustSuccess();

    void onApproveSuccess();

    /**
     * The activity passes its own activity results here unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
