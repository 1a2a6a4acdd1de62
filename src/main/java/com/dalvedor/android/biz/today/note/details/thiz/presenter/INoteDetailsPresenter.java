/*
 * Declares the presenter contract for note details, binding INoteDetailsModel and INoteDetailsView
 * through IDalvedorMvpPresenter, and adds an init entry point that takes the note ID.
 */
package com.dalvedor.android.biz.today.note.details.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.note.details.thiz.model.INoteDetailsModel;
import com.dalvedor.android.biz.today.note.details.thiz.view.INoteDetailsView;

public interface INoteDetailsPresenter extends IDalvedorMvpPresenter<INoteDetailsModel, INoteDetailsView> {
    /**
     * dalvedorNoteID selects the note whose details the presenter loads.
     */
    void init(int dalvedorNoteID);
}
