/*
 * Ties the training task model and view types to the shared MVP presenter contract and adds no
 * methods of its own.
 */
package com.dalvedor.android.biz.today.trainingtask.list.listener;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.trainingtask.list.model.ITrainingTaskModel;
import com.dalvedor.android.biz.today.trainingtask.list.view.ITrainingTaskView;

public abstract interface TrainingTaskPresenter
  extends IDalvedorMvpPresenter<ITrainingTaskModel, ITrainingTaskView>
{}
