package com.dalvedor.android.biz.today.note.details.thiz.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails;
import com.dalvedor.android.biz.today.note.details.thiz.presenter.INoteDetailsEventListener;

/**
 * The note's details screen. The presenter shows the note (showNoteDetails), a failed load
 * (showError) and progress under the names below; the view draws them as setData,
 * onFailureNoteData and showLoading.
 */
public interface INoteDetailsView extends IDalvedorMvpView<INoteDetailsEventListener> {
    void setData(NoteDetails data);

    void onFailureNoteData(RespException e);

    void updateServiceTime(String time);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    default void showNoteDetails(NoteDetails data) {
        setData(data);
    }

    default void showError(ApiException e) {
        onFailureNoteData(e instanceof RespException ? (RespException) e : new RespException(e.getMessage()));
    }

    default void showProgress() {
        showLoading();
    }
}
