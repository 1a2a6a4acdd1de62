/*
 * The contract between the session attendee screen and its presenter. The view shows the session
 * and its attendee lists and hands out its search field. releaseView is the hook for tearing down
 * search watching and the sign-in widget.
 */
package com.dalvedor.android.biz.office.university.trainingdetails.view

import android.widget.TextView
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.university.trainingdetails.model.TrainingCustomers
import com.dalvedor.android.biz.office.university.trainingdetails.presenter.TrainingDetailsEventListener
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining

/** A session's attendees: listed, searched, signed in by scanning. */
interface TrainingDetailsView : IDalvedorMvpView<TrainingDetailsEventListener> {

    fun initView()

    fun showCourseTraining(courseTraining: CourseTraining)

    fun showTrainingCustomers(list: List<TrainingCustomers>)

    fun showSearchResult(list: List<TrainingCustomers>)

    fun showError(e: ApiException)

    fun getSearchView(): TextView

    fun releaseView()
}
