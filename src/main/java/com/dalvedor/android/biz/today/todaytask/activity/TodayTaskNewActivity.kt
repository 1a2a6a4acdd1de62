/*
 * Shows a paged list of today's tasks for the current user, filtered by city, district, status,
 * tag and date range, with keyword search. Filter-menu changes, swipe refresh, search, tapping the
 * empty layout and UpdateTaskEvent all call reloadFirstPage. That method resets paging, bumps
 * requestSeq and turns on the refresh spinner before calling requestList. Load-more calls
 * requestList directly. bindList uses the spinner state to decide whether to replace or append
 * rows, so the spinner must be set before each first-page request. EventBus registration in
 * initView is paired with unregistration in onDestroy.
 */
package com.dalvedor.android.biz.today.todaytask.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.api.model.TaskStatus
import com.dalvedor.android.biz.customer.api.router.TodayTaskNewLauncher
import com.dalvedor.android.biz.event.UpdateTaskEvent
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.todaytask.adapter.TodayTaskNewAdapter
import com.dalvedor.android.biz.today.todaytask.api.TodayTaskNewApiService
import com.dalvedor.android.biz.today.todaytask.filter.TodayTaskFilterMenuLayout
import com.dalvedor.android.biz.today.todaytask.filter.TodayTaskFilterTabLayout
import com.dalvedor.android.biz.today.todaytask.model.TodayTaskData
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedHashMap

/**
 * Today's task list with filtering, keyword search and paging.
 */
@SuppressLint("CheckResult")
class TodayTaskNewActivity : BizActivity() {

    private lateinit var mTodayTaskNewAdapter: TodayTaskNewAdapter
    /**
     * Filled from UserCache in initData and sent as planExecutor. It stays 0 until then.
     */
    private var dalvedorUserId: Int = 0
    /**
     * Status filter value as delivered by the filter-menu callback.
     */
    private var status = 0
    /**
     * Reused for every request. requestList rewrites all ten keys before each call, so entries
     * left after a failure are overwritten rather than sent again.
     */
    private val params = LinkedHashMap<String, Any>()

    /**
     * Page number (starting at 1) of the next request. bindList advances it only when the adapter
     * still holds fewer rows than totalCount.
     */
    private var pageIndex = 1
    private val pageSize = 10
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    /**
     * The -1 default is sent as tagID until the filter menu supplies a value.
     */
    private var tagID: Int = -1
    private var pkCity: String = ""
    private var pkDistrict: String = ""

    /**
     * Empty strings are sent as they are, except endTime, which requestList replaces with the
     * current date.
     */
    private var startTime = ""
    private var endTime = ""


    override val layoutId = R.layout.biz_today_activity_today_task_new

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val mRvTodayTask = findViewById<RecyclerView>(R.id.mRvTodayTask)
        mRvTodayTask.layoutManager = LinearLayoutManager(mContext)
        mTodayTaskNewAdapter = TodayTaskNewAdapter()
        mRvTodayTask.adapter = mTodayTaskNewAdapter
        findViewById<TodayTaskFilterTabLayout>(R.id.mFilterTabLayout).setupWithMenu(
            findViewById<DropDownMenuView>(R.id.mDropDownMenuView),
            findViewById<TodayTaskFilterMenuLayout>(R.id.mFilterMenuLayout)
        )
        // The callback receives the six chosen filter values, copies them into fields read by
        // requestList, then restarts from page 1.
        findViewById<TodayTaskFilterMenuLayout>(R.id.mFilterMenuLayout).setupWithTab(
            findViewById<DropDownMenuView>(R.id.mDropDownMenuView),
            findViewById<TodayTaskFilterTabLayout>(R.id.mFilterTabLayout)
        ) { pkCity, pkDistrict, status, tagID, startTime, endTime ->
            this@TodayTaskNewActivity.pkCity = pkCity
            this@TodayTaskNewActivity.pkDistrict = pkDistrict
            this@TodayTaskNewActivity.status = status
            this@TodayTaskNewActivity.tagID = tagID
            this@TodayTaskNewActivity.startTime = startTime
            this@TodayTaskNewActivity.endTime = endTime
            reloadFirstPage()
        }
        // The loading state stays visible until reloadFirstPage hides it.
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        EventBusUtils.register(this)
    }

    override fun initEvent() {
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener {
            reloadFirstPage()
        }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            reloadFirstPage()
        }
        // Returns true for every editor action, so all of them are consumed. Only
        // IME_ACTION_SEARCH reloads the list and hides the keyboard.
        findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                reloadFirstPage()
                KeyboardUtils.hideKeyboard(mContext, findViewById<SearchView>(R.id.mSearchView))
            }
            true
        }
        mTodayTaskNewAdapter.apply {
            // Does not bump requestSeq, so a pending page is still accepted unless a refresh
            // starts while it is in flight.
            loadMoreModule.setOnLoadMoreListener { requestList() }
            setOnItemClickListener { _, _, position ->
                if (ClickUtils.isFastClick()) return@setOnItemClickListener
                val bean = mTodayTaskNewAdapter.getItem(position)
                // Navigation only happens when Launcher.check() passes. The task id is passed as a
                // string together with pkCompany and TaskStatus.DETAIL.
                if (Launcher.check()) {
                    Launcher.navigation(TodayTaskNewLauncher::class.java).startActivity(
                        mContext,
                        bean.taskID.toString(),
                        bean.pkCompany,
                        TaskStatus.DETAIL
                    )
                }
            }
            setOnItemChildClickListener { _, view, position ->
                if (ClickUtils.isFastClick()) return@setOnItemChildClickListener
                val bean = mTodayTaskNewAdapter.getItem(position)
                when (view.id) {
                    // A click on the contact view dials the row's contactNumber. A click on the
                    // company name opens company details.
                    R.id.tv_contact -> AppUtils.callPhone(mContext, bean.contactNumber)
                    R.id.tv_company_name -> {
                        if (Launcher.check()) {
                            Launcher.navigation(CompanyDetailsLauncher::class.java)
                                .startActivity(mContext, bean.pkCompany, bean.company)
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        dalvedorUserId = UserCache.getUserID(mContext)
        // post defers the filter reset until the swipe layout's queued work runs, after initView
        // and initEvent have wired the callbacks.
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).post {
            findViewById<TodayTaskFilterMenuLayout>(R.id.mFilterMenuLayout).reset()
        }
    }

    private fun reloadFirstPage() {
        pageIndex = 1
        // Any response still in flight was tagged with the old value, so it is dropped in
        // onSuccess/onFailure instead of mixing old rows into the new list.
        requestSeq++
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        findViewById<LoadingView>(R.id.mLoadingView).hide()
        requestList()
    }


    private fun requestList() {
        params["planExecutor"] = dalvedorUserId
        params["pkCity"] = pkCity
        params["pkDistrict"] = pkDistrict
        params["status"] = status
        params["tagID"] = tagID
        params["startTime"] = startTime
        // With endTime empty, today's date in DateUtils.DATE_FORMAT is sent, so the range ends
        // today.
        params["endTime"] = if (endTime.isEmpty()) DateUtils.getCurrentTime(DateUtils.DATE_FORMAT) else endTime
        // The keyword is read from the search box at request time, so load-more pages use whatever
        // text is currently typed.
        params["keyword"] = findViewById<SearchView>(R.id.mSearchView).text.toString().trim()
        params["page"] = pageIndex
        params["pageSize"] = pageSize
        // Captures the sequence number for this call so the callbacks can compare it with the
        // current one.
        val seq = requestSeq
        TodayTaskNewApiService.getInstance(mContext)
            .getTodayTaskList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<TodayTaskData>() {
                override fun onSuccess(data: TodayTaskData) {
                    if (seq != requestSeq) return
                    bindList(data)
                    // Runs after bindList, so pageIndex has already been advanced for the next
                    // call.
                    params.clear()
                }

                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    showErrorState(e)
                }
            })
    }

    private fun bindList(data: TodayTaskData) {
        // Refreshing means first page: replace the rows, scroll to the top and stop the spinner.
        // Otherwise the page is appended.
        if (findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing) {
            mTodayTaskNewAdapter.setNewData(data.list)
            findViewById<RecyclerView>(R.id.mRvTodayTask).scrollToPosition(0)
            findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        } else {
            mTodayTaskNewAdapter.addData(data.list)
        }
        // With totalCount 25 and pageSize 10: after page 1 the adapter has 10 rows, 10 < 25, so
        // pageIndex becomes 2. After page 3 it has 25 rows, so loadMoreEnd is called.
        if (mTodayTaskNewAdapter.data.size < data.totalCount) {
            mTodayTaskNewAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // The flag passed to loadMoreEnd is true only when the server reports fewer than 3
            // tasks in total, for example 2.
            mTodayTaskNewAdapter.loadMoreModule.loadMoreEnd(data.totalCount < 3)
        }
        // The empty-data layout is shown only when the adapter holds no rows after binding.
        if (mTodayTaskNewAdapter.data.isNotEmpty()) {
            findViewById<LoadingView>(R.id.mLoadingView).hide()
        } else {
            findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun showErrorState(e: RespException) {
        // A failed first-page load just stops the spinner. A failed load-more marks the footer as
        // failed and leaves pageIndex unchanged, so the same page is requested again.
        if (findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing) {
            findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        } else {
            mTodayTaskNewAdapter.loadMoreModule.loadMoreFail()
        }
        // Rows already shown are kept on failure. The error layout appears only when the list is
        // empty, and the message is always toasted.
        if (mTodayTaskNewAdapter.data.isEmpty()) {
            findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result must match request code 17, be RESULT_OK and carry data. A missing date extra
        // defaults to 0 millis before formatting.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK && data != null) {
            val selectedDate =
                DateUtils.formatTime(data.getLongExtra(EXTRA_SELECTED_DATE, 0), DateUtils.DATE_FORMAT)
            findViewById<TodayTaskFilterMenuLayout>(R.id.mFilterMenuLayout).setCustomerTime(
                selectedDate
            )
        }
    }

    /**
     * Any UpdateTaskEvent reloads page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: UpdateTaskEvent) {
        reloadFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    companion object {
        /**
         * Extra key holding the chosen date in millis, read in onActivityResult.
         */
        const val EXTRA_SELECTED_DATE = "extraSelectedDate"
    }
}
