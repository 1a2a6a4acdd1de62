/*
 * Drives the attendee screen for its presenter. All views are looked up when the object is built,
 * so it must be created after the activity's layout is set; initView then wires the list and shows
 * loading. Once the presenter delivers the session, the title and the sign-in widget are set up
 * and the attendees are fetched. Full lists and search results share one display path. An error
 * replaces the list only when no rows are shown yet.
 */
package com.dalvedor.android.biz.office.university.trainingdetails.view

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.university.trainingdetails.adapter.TrainingCustomersAdapter
import com.dalvedor.android.biz.office.university.trainingdetails.model.TrainingCustomers
import com.dalvedor.android.biz.office.university.trainingdetails.presenter.TrainingDetailsEventListener
import com.dalvedor.android.biz.office.university.trainingenrolldetails.activity.TrainingEnrollDetailsActivity
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining
import com.dalvedor.android.biz.office.university.widget.UniversitySignInView
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView

/**
 * A session's attendees: the list with each one's sign-in state, a search over company,
 * phone, name and ticket number, a tap opens the enrolment, the scan button signs in.
 */
class TrainingDetailsViewImpl(private val activity: Activity) :
    DalvedorMvpView<TrainingDetailsEventListener>(activity), TrainingDetailsView {

    private val titleBar = activity.findViewById<TitleBar>(R.id.mTitleBar)
    private val searchView = activity.findViewById<SearchView>(R.id.mSearchView)
    private val loadingView = activity.findViewById<LoadingView>(R.id.mLoadingView)
    private val signInView = activity.findViewById<UniversitySignInView>(R.id.mSignInView)
    private val adapter = TrainingCustomersAdapter()

    override fun initView() {
        val recyclerView = activity.findViewById<RecyclerView>(R.id.mRvTrainingCustomers)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // A row tap opens that attendee's enrolment by courseTrainingUserID.
        adapter.setOnItemClickListener { _, _, position ->
            activity.startActivity(TrainingEnrollDetailsActivity.createIntent(activity, adapter.getItem(position).courseTrainingUserID))
        }
        // A click on a child view of a row dials that row's cellphone.
        adapter.setOnItemChildClickListener { _, _, position -> AppUtils.callPhone(activity, adapter.getItem(position).cellphone) }
        // Tapping the empty layout fetches the attendees again.
        loadingView.setOnEmptyLayoutClickListener { presenter.fetchData() }
        signInView.setFromType(UniversitySignInView.TRAINING_DETAILS_SIGN_IN)
        loadingView.showType(LoadingView.LOADING)
    }

    override fun showCourseTraining(courseTraining: CourseTraining) {
        titleBar.setTitleText(courseTraining.courseTrainingName)
        signInView.setCourseTraining(courseTraining)
        // Scanning is enabled only after the widget has been given the session.
        signInView.setScanEnabled(true)
        // The attendees are fetched only after the session has arrived.
        presenter.fetchData()
    }

    override fun showTrainingCustomers(list: List<TrainingCustomers>) {
        // A full list and a search result are shown the same way, including the empty state.
        showSearchResult(list)
    }

    override fun showSearchResult(list: List<TrainingCustomers>) {
        adapter.setList(list)
        if (list.isEmpty()) loadingView.showType(LoadingView.EMPTY_DATA) else loadingView.hide()
    }

    override fun showError(e: ApiException) {
        showToast(e.message)
        // If rows are already shown they stay, and only the toast appears.
        if (adapter.data.isEmpty()) loadingView.showType(LoadingView.ERROR)
    }

    override fun getSearchView(): TextView = searchView

    override fun releaseView() {
        presenter.removeSearchChanges()
        // Search watching is removed through the presenter before the sign-in widget is released.
        signInView.onDestroy()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed on to the sign-in widget unfiltered.
        signInView.onActivityResult(requestCode, resultCode, data)
    }
}
