/*
 * Drives a paged, filterable training-task list on an activity's views. The filter menu, search
 * box, swipe-to-refresh, adapter load-more and the empty-state view all lead into refresh or
 * fetchData, which pack the current filters, keyword and page into a shared params map and pass it
 * to the presenter. The presenter answers through setData or onFailure, which use the refresh
 * spinner's state to tell a first-page reload from an appended page. refresh resets pageIndex and
 * only setData advances it, so a retried load-more re-requests the same page. Calendar results
 * from onActivityResult flow back into the filter menu.
 */
package com.dalvedor.android.biz.today.trainingtask.list.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.create.activity.CreateTrainingTaskActivity
import com.dalvedor.android.biz.today.trainingtask.details.thiz.activity.TrainingTaskDetailsActivity
import com.dalvedor.android.biz.today.trainingtask.list.adapter.TrainingTaskAdapter
import com.dalvedor.android.biz.today.trainingtask.list.filter.view.TrainingTaskFilterMenuLayout
import com.dalvedor.android.biz.today.trainingtask.list.filter.view.TrainingTaskFilterTabLayout
import com.dalvedor.android.biz.today.trainingtask.list.model.TrainingTask
import com.dalvedor.android.biz.today.trainingtask.list.listener.TrainingTaskEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

class TrainingTaskViewImpl : DalvedorMvpView<TrainingTaskEventListener>, ITrainingTaskView {

    private val mActivity: Activity
    private val mSearchView: SearchView
    private val mFilterTabLayout: TrainingTaskFilterTabLayout
    private val mFilterMenuLayout: TrainingTaskFilterMenuLayout
    private val mSwipeRefreshLayout: DalvedorSwipeRefreshLayout
    private val mRvTrainingTask: RecyclerView
    private val mLoadingView: LoadingView

    /**
     * 1-based page to request next: refresh sets it to 1, and setData increments it only while the
     * adapter holds fewer items than totalCount.
     */
    private var pageIndex = 1
    // Incremented on every refresh; the presenter ignores responses of earlier requests.
    private var requestSeq = 0
    /**
     * Filter values copied from the filter menu callback; these initial values are sent until the
     * menu reports a choice.
     */
    private var organizationID: Int = 0
    private var dalvedorUserID: Int = 0
    private var status = 0
    private var startTime = ""
    private var endTime = ""

    private var mAdTrainingTask: TrainingTaskAdapter
    /**
     * Reused across requests; fetchData overwrites all eight keys on each call, so no value from
     * an earlier request stays behind.
     */
    private val params = mutableMapOf<String, Any>()

    constructor(activity: Activity) : super(activity) {
        this.mActivity = activity
        this.mSearchView = activity.findViewById(R.id.mSearchView)
        this.mFilterTabLayout = activity.findViewById(R.id.mFilterTabLayout)
        this.mFilterMenuLayout = activity.findViewById(R.id.mFilterMenuLayout)
        this.mSwipeRefreshLayout = activity.findViewById(R.id.mSwipeRefreshLayout)
        this.mRvTrainingTask = activity.findViewById(R.id.mRvTrainingTask)
        this.mLoadingView = activity.findViewById(R.id.mLoadingView)

        mRvTrainingTask.layoutManager = LinearLayoutManager(activity)
        mAdTrainingTask = TrainingTaskAdapter()
        mRvTrainingTask.adapter = mAdTrainingTask

        // Tab and menu are wired to the same drop-down in both directions; the menu callback
        // stores all five filter values before calling refresh, so fetchData reads a consistent
        // set.
        val mDropDownMenuView = activity.findViewById<DropDownMenuView>(R.id.mDropDownMenuView)
        mFilterTabLayout.setupWithMenu(mDropDownMenuView, mFilterMenuLayout)
        mFilterMenuLayout.setupWithTab(mDropDownMenuView, mFilterTabLayout) { status, organizationID, dalvedorUserID, startTime, endTime ->
            this.status = status
            this.organizationID = organizationID
            this.dalvedorUserID = dalvedorUserID
            this.startTime = startTime
            this.endTime = endTime
            refresh()
        }

        mSwipeRefreshLayout.setOnRefreshListener { refresh() }

        mLoadingView.setOnEmptyLayoutClickListener { refresh() }

        // Returns true for every editor action, so the search box consumes them all, but only the
        // search action triggers a reload.
        mSearchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                // 关闭软键盘
                KeyboardUtils.hideKeyboard(activity, mSearchView)
            }
            return@setOnEditorActionListener true
        }

        activity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            activity.startActivity(Intent(activity, CreateTrainingTaskActivity::class.java))
        }

        // 打开选中的课堂任务详情
        mAdTrainingTask.setOnItemClickListener { _, _, position ->
            val task = mAdTrainingTask.getItem(position) as TrainingTask.TrainingTaskModel
            // The cast requires every adapter item to be a TrainingTaskModel; isFastClick drops
            // rapid repeat taps that would open several detail screens.
            if (!ClickUtils.isFastClick()) {
                activity.startActivity(TrainingTaskDetailsActivity.Companion.createIntent(mActivity, task.trainingTaskID))
            }
        }

        // Calls fetchData without resetting pageIndex, so it requests the page that setData
        // advanced to.
        mAdTrainingTask.loadMoreModule.setOnLoadMoreListener {
            fetchData()
        }

        // When started by a send intent, shows a toast for audio or video types, then resolves the
        // shared stream Uri to a file through FileUploader and toasts its path.
        if (activity?.intent?.action == Intent.ACTION_SEND) {
            if (activity?.intent?.type?.startsWith("audio/")==true) {
                showToast("音频上传，请选择需上传的任务")
            }
            if (activity?.intent?.type?.startsWith("video/")==true) {
                showToast("视频上传，请选择需上传的任务")
            }
            (activity?.intent?.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)?.let {
                val file = FileUploader.getInstance().resolveFile(activity, it)
                showToast("${file?.absolutePath}")
            }
        }
    }

    /**
     * Clears only the keyword and filter menu; it does not reload by itself.
     */
    override fun reset() {
        mSearchView.setText("")
        mFilterMenuLayout.reset()
    }

    /**
     * isRefreshing is set before fetchData inside the posted block, so setData and onFailure treat
     * the reply as a first-page reload rather than an appended page.
     */
    override fun refresh() {
        pageIndex = 1
        requestSeq++
        mSwipeRefreshLayout.post {
            mLoadingView.hide()
            mSwipeRefreshLayout.isRefreshing = true
            fetchData()
        }
    }

    override fun getRequestSeq() = requestSeq

    /**
     * Example: on a refresh with status 2 and a search text of "  math ", the map holds status=2,
     * keyWord="math", pageIndex=1 and pageSize=10.
     */
    override fun fetchData() {
        params["organizationID"] = organizationID
        params["dalvedorUserID"] = dalvedorUserID
        params["status"] = status
        params["startTime"] = startTime
        params["endTime"] = endTime
        params["keyWord"] = mSearchView.text.toString().trim()
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        getPresenter().fetchTrainingTaskEvent(params)
    }

    override fun setData(data: TrainingTask) {
        // A running spinner marks a page-1 reply: the list is replaced and scrolled to the top;
        // otherwise the page is appended.
        if (mSwipeRefreshLayout.isRefreshing) {
            mAdTrainingTask.setList(data.trainingTaskList)
            mRvTrainingTask.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdTrainingTask.addData(data.trainingTaskList)
        }
        // Example: totalCount 25 and pageSize 10. After pages 1 and 2 the adapter has 20 < 25, so
        // load-more stays on and pageIndex becomes 3. Page 3 brings the count to 25 and ends
        // loading.
        if (mAdTrainingTask.data.size < data.totalCount) {
            mAdTrainingTask.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            mAdTrainingTask.loadMoreModule.loadMoreEnd(data.totalCount <= 8) // 如果数据不满一屏，则不显示加载结束提示，否则显示
        }
        // The empty state depends on everything the adapter holds, not only on this page.
        if (mAdTrainingTask.data.isNotEmpty())
            mLoadingView.hide()
        else
            mLoadingView.showType(LoadingView.EMPTY_DATA)
    }

    /**
     * Uses the same spinner test as setData: a failed reload only stops the spinner, while a
     * failed load-more marks the footer as failed. The error view appears only when nothing is
     * listed, so pages already shown stay visible.
     */
    override fun onFailure(e: RespException) {
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdTrainingTask.loadMoreModule.loadMoreFail()
        }
        if (mAdTrainingTask.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code is handled; on RESULT_OK with data, the selected date range goes
        // to the filter menu.
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val startCalendar = CalendarSelectorLauncher.getRangeStartCalendar(data)
                val endCalendar = CalendarSelectorLauncher.getRangeEndCalendar(data)
                mFilterMenuLayout.setCustomTime(startCalendar, endCalendar)
            }
        }
    }
}
