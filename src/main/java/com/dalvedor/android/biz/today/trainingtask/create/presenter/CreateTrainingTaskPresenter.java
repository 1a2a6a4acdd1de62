/*
 * Presenter contract for creating a training task, tying the generic MVP presenter to the
 * create-task model and view interfaces.
 */
package com.dalvedor.android.biz.today.trainingtask.create.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;

import com.dalvedor.android.biz.today.trainingtask.create.model.ICreateTrainingTaskModel;
import com.dalvedor.android.biz.today.trainingtask.create.view.ICreateTrainingTaskView;

public interface CreateTrainingTaskPresenter extends
        IDalvedorMvpPresenter<ICreateTrainingTaskModel, ICreateTrainingTaskView> {

}
