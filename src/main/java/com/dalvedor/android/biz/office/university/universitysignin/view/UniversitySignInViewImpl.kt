/*
 * Drives the session list screen on its activity's views. init sets the mode and any preselected
 * session. initView wires the list, its clicks and refresh, then starts the first fetch, and the
 * presenter's results come back through showCourseTrainings or showError. selectedId is shared
 * between picking and reloading, so a chosen session stays marked across refreshes. The sign-in
 * widget only shows in check-in mode, and the activity's results and teardown are forwarded to it.
 */
package com.dalvedor.android.biz.office.university.universitysignin.view

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.university.trainingdetails.activity.TrainingDetailsActivity
import com.dalvedor.android.biz.office.university.universitysignin.activity.UniversitySignInActivity
import com.dalvedor.android.biz.office.university.universitysignin.adapter.CourseTrainingAdapter
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining
import com.dalvedor.android.biz.office.university.universitysignin.presenter.UniversitySignInEventListener
import com.dalvedor.android.biz.office.university.widget.UniversitySignInView
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView

/**
 * The university sessions with their enrolled and signed counts. For check-in (fromType 17)
 * a tapped session opens its attendees and its select mark picks the session the scan button signs
 * in to; as a session picker (18 enrolment, 19 order) a tapped session is handed back to the caller.
 */
class UniversitySignInViewImpl(private val activity: Activity) :
    DalvedorMvpView<UniversitySignInEventListener>(activity), IUniversitySignInView {

    /**
     * These views are looked up when the object is built, so it must be created after the
     * activity's content view is set.
     */
    private val swipeRefreshLayout = activity.findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
    private val loadingView = activity.findViewById<LoadingView>(R.id.mLoadingView)
    private val signInView = activity.findViewById<UniversitySignInView>(R.id.mSignInView)
    private val adapter = CourseTrainingAdapter()
    private var fromType = UniversitySignInActivity.FROM_TYPE_SIGN_IN
    /**
     * -1 means no session is picked. showCourseTrainings reselects whichever loaded session has
     * this id.
     */
    private var selectedId = -1

    /**
     * Call this before initView, because the click handler reads fromType set here. Outside
     * check-in mode the sign-in widget is hidden, but the adapter still gets the mode.
     */
    fun init(fromType: Int, courseTrainingIdSelected: Int) {
        this.fromType = fromType
        selectedId = courseTrainingIdSelected
        adapter.setFromType(fromType)
        signInView.setFromType(UniversitySignInView.FROM_SIGN_IN)
        if (fromType != UniversitySignInActivity.FROM_TYPE_SIGN_IN) signInView.visibility = android.view.View.GONE
    }

    override fun setEventListener(listener: UniversitySignInEventListener) {
        setModel(listener)
    }

    override fun initView() {
        val recyclerView = activity.findViewById<RecyclerView>(R.id.mRvCourseTraining)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // In any mode other than check-in, the tapped session's id and name go back under the
        // courseTrainingID and courseTrainingName extras with RESULT_OK, and the screen closes.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (fromType == UniversitySignInActivity.FROM_TYPE_SIGN_IN) {
                activity.startActivity(TrainingDetailsActivity.createIntent(activity, item))
            } else {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("courseTrainingID", item.courseTrainingID)
                    .putExtra("courseTrainingName", item.courseTrainingName))
                activity.finish()
            }
        }
        adapter.setOnItemChildClickListener { _, _, position -> select(adapter.getItem(position)) }
        // Pull-to-refresh fetches without the full-screen loading state, since the swipe spinner
        // already shows. A tap on the empty layout goes through refresh, which does show it.
        swipeRefreshLayout.setOnRefreshListener { presenter.fetchData() }
        loadingView.setOnEmptyLayoutClickListener { refresh() }
        // The first fetch starts here, so the listener must already have been set through
        // setEventListener.
        refresh()
    }

    private fun refresh() {
        loadingView.showType(LoadingView.LOADING)
        presenter.fetchData()
    }

    /**
     * Marks only the item with this id. For ids 3, 5 and 7 and a tap on 5, only 5 gets isSelect
     * true. The whole list redraws because the old mark may be on any row, and the widget gets the
     * session with scanning enabled.
     */
    private fun select(item: CourseTraining) {
        selectedId = item.courseTrainingID
        adapter.data.forEach { it.isSelect = it.courseTrainingID == selectedId }
        adapter.notifyDataSetChanged()
        signInView.setCourseTraining(item)
        signInView.setScanEnabled(true)
    }

    override fun showCourseTrainings(list: ArrayList<CourseTraining>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.setList(list)
        // Restores the pick after a reload, or applies the one passed to init. If no item has
        // selectedId, nothing is marked and the widget is left as it was.
        list.firstOrNull { it.courseTrainingID == selectedId }?.let { select(it) }
        if (list.isEmpty()) loadingView.showType(LoadingView.EMPTY_DATA) else loadingView.hide()
    }

    override fun showError(e: ApiException) {
        swipeRefreshLayout.isRefreshing = false
        showToast(e.message)
        // The error layout only covers an empty list, so a failed refresh keeps the sessions
        // already shown.
        if (adapter.data.isEmpty()) loadingView.showType(LoadingView.ERROR)
    }

    override fun detachView() {
        signInView.onDestroy()
    }

    /**
     * Forwards every result to the sign-in widget without filtering.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        signInView.onActivityResult(requestCode, resultCode, data)
    }
}
