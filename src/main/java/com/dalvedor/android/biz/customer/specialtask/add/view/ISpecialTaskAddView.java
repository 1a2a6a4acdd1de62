/*
 * Lists what the presenter calls on the add form: attaching the presenter as listener, the company
 * defaults or the error loading them, freshly compressed photos, loading text, errors and the
 * final success.
 */
package com.dalvedor.android.biz.customer.specialtask.add.view;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpEvent;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskDefaultInfo;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;
import com.dalvedor.android.biz.customer.specialtask.add.presenter.SpecialTaskAddEvent;

import java.util.List;

/**
 * The add-special-task form, as its presenter drives it.
 */
public interface ISpecialTaskAddView extends MvpView<SpecialTaskAddEvent> {
    /**
     * The implementation casts the argument to SpecialTaskAddEvent, so any other MvpEvent fails
     * with a ClassCastException.
     */
    void setEvent(MvpEvent event);

    void showDefaultInfo(SpecialTaskDefaultInfo info);

    void showDefaultInfoError(ApiException e);

    void showCompressedMedia(List<SpecialTaskEdit.SpecialTaskImage> medias);

    void showLoading(String message);

    void updateLoading(String message);

    void hideLoading();

    void showError(String message);

    void onAddSuccess();
}
