/*
 * The view side of the enrolment screen: its presenter fills it with setData and reports failures
 * and a successful save through it, and onDestroy is its teardown hook.
 */
package com.dalvedor.android.biz.office.university.trainingenrolldetails.view

import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetails
import com.dalvedor.android.biz.office.university.trainingenrolldetails.presenter.OnTrainingEnrollDetailsListener

/** An attendee's enrolment, shown and saved. */
interface ITrainingEnrollDetailsView : IDalvedorMvpView<OnTrainingEnrollDetailsListener> {

    fun setData(data: TrainingEnrollDetails)

    fun onFailure(e: ApiException)

    fun onSaveSuccess()

    fun onDestroy()
}
