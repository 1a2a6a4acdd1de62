/*
 * Lists what the presenter calls on the details screen: the loaded task or the load error, loading
 * text, error messages, submit success and completion, compressed images and a new track entry.
 */
package com.dalvedor.android.biz.customer.specialtask.details.view;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;

import java.util.List;

/**
 * The special task details screen, as its presenter drives it; its listener is a
 * SpecialTaskDetailsPresenter.
 */
public interface ISpecialTaskDetailsView extends IDalvedorMvpView<Model2> {
    void showDetails(SpecialTaskEdit details);

    void showError(ApiException e);

    void updateProgress(String message);

    void showErrorMessage(String message);

    void onSubmitSuccess();

    /**
     * The implementation reloads the task here.
     */
    void onSubmitCompleted();

    void showCompressedImages(List<SpecialTaskEdit.SpecialTaskImage> images);

    void updateTrack(SpecialTaskEdit.TaskTrack track);
}
