/*
 * Declares the calls the presenter makes on the session list screen: setup, showing a loaded list
 * or an API error, and teardown. The event listener reaches the view through setEventListener.
 */
package com.dalvedor.android.biz.office.university.universitysignin.view

import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.base.mvp.MvpView
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining
import com.dalvedor.android.biz.office.university.universitysignin.presenter.UniversitySignInEventListener

/** The university sessions: listed, picked, and signed in by scanning. */
interface IUniversitySignInView : MvpView<UniversitySignInEventListener> {

    fun setEventListener(listener: UniversitySignInEventListener)

    fun initView()

    fun showCourseTrainings(list: ArrayList<CourseTraining>)

    fun showError(e: ApiException)

    fun detachView()
}
