/*
 * Ties the enrollment-details presenter to its model and view types and declares no members of its
 * own.
 */
package com.dalvedor.android.biz.office.university.trainingenrolldetails.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetailsModel;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.view.ITrainingEnrollDetailsView;

public interface ITrainingEnrollDetailsPresenter extends IDalvedorMvpPresenter<TrainingEnrollDetailsModel, ITrainingEnrollDetailsView> {
}
