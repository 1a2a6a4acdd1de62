/*
 * Shows one day's tasks as a paged list, split by two tabs, with day arrows, a calendar picker,
 * pull-to-refresh and event-driven reloads. Every reload trigger calls resetAndLoad, which resets
 * paging, raises requestSeq and calls requestTasks. Load-more calls requestTasks directly, keeping
 * the current page and sequence. A response reaches showTasks or showError only if its captured
 * sequence still equals requestSeq, so results from a superseded request are dropped.
 * isDefaultTodayTask and selectedCalendar together decide both the requested day and the title,
 * which is why each day change updates the title before reloading.
 */
package com.dalvedor.android.biz.customer.customertask.ka.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.details.activity.CompanyDetailsActivity
import com.dalvedor.android.biz.customer.customertask.calendar.CustomerTaskCalendarActivity
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.activity.KATaskEditActivity
import com.dalvedor.android.biz.customer.customertask.ka.list.event.UpdateKATaskEvent
import com.dalvedor.android.biz.customer.customertask.ka.list.adapter.KATaskAdapter
import com.dalvedor.android.biz.customer.customertask.ka.list.model.KATask
import com.dalvedor.android.biz.customer.customertask.ka.api.KATaskApiService
import com.dalvedor.android.biz.customer.kacm.details.thiz.activity.KACustomerDetailsActivity
import com.dalvedor.android.biz.widget.load.LoadingView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.biz_customer_activity_ka_task.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KATaskActivity : BizActivity() {

    private lateinit var taskAdapter: KATaskAdapter
    /**
     * Set from the last successful response; drives the page-counter text and its visibility
     * threshold of 15.
     */
    private var totalCount: Int = 0
    /**
     * Holds the selected tab position (0 or 1) and is sent unchanged as the rangeType parameter.
     */
    private var rangeType: Int = 0
    /**
     * Next page to request; reset to 1 on reload and advanced only after a response leaves rows
     * still to load.
     */
    private var pageIndex: Int = 1
    /**
     * Reused across requests; requestTasks overwrites all four keys each time, so no stale value
     * survives.
     */
    private val params = mutableMapOf<String, Any>()

    /**
     * One-based position of the first visible row, shown in the page counter; above 15 it reveals
     * the return-to-top button.
     */
    private var firstVisibleItemPosition = 1

    /**
     * Request generation. If a load captures 3 and the user taps the next-day arrow, resetAndLoad
     * makes it 4, and the late response for 3 is ignored. A load-more started before the reload is
     * discarded the same way.
     */
    private var requestSeq = 0

    /**
     * Day being browsed; the arrows and the calendar result change it.
     */
    private val selectedCalendar = Calendar.getInstance()
    private val titleFormat = SimpleDateFormat("MM月dd日", Locale.CHINA)

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_ka_task

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvTask.layoutManager = LinearLayoutManager(mContext)
        taskAdapter = KATaskAdapter()
        mRvTask.adapter = taskAdapter
        // Paired with the unregister in onDestroy so this activity receives UpdateKATaskEvent only
        // while alive.
        EventBusUtils.register(this)
    }

    /**
     * When true, requestTasks sends an empty day and the title reads as today's tasks. Any
     * explicit day choice clears it; refresh and the empty-layout click set it again.
     */
    private var isDefaultTodayTask = true

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            // Passes the current selection so the calendar opens on it; the chosen date returns
            // through onActivityResult.
            startActivityForResult(CustomerTaskCalendarActivity.createIntent(mContext, 18, selectedCalendar), REQUEST_CODE_CALENDAR)
        }

        mIvBeforeDay.setOnClickListener {
            isDefaultTodayTask = false
            // Shifts the selected date before the title and request read it.
            selectedCalendar.add(Calendar.DATE, -1)
            updateTitle()
            resetAndLoad()
        }
        mIvAfterDay.setOnClickListener {
            isDefaultTodayTask = false
            selectedCalendar.add(Calendar.DATE, 1)
            updateTitle()
            resetAndLoad()
        }
        mSwipeRefreshLayout.setOnRefreshListener {
            isDefaultTodayTask = true
            updateTitle()
            resetAndLoad()
        }
        mRvTask.setOnScrollChangeListener { _, _, _, _, _ ->
            val position = ((mRvTask.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()) + 1
            if (position != firstVisibleItemPosition) {
                firstVisibleItemPosition = position
                mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE
                updatePageNumberView()
            }
        }
        mLoadingView.setOnEmptyLayoutClickListener {
            isDefaultTodayTask = true
            updateTitle()
            resetAndLoad()
        }
        taskAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val taskModel = taskAdapter.getItem(position)
            when (view.id) {
                R.id.mIbEdit -> {
                    startActivity(KATaskEditActivity.createIntent(mContext, taskModel.kaTaskID))
                }
                R.id.mTvCompany -> {
                    // Status 2 or 3 opens company details, status 1 opens customer details; any
                    // other status does nothing.
                    if (taskModel.registerStatus == 2 || taskModel.registerStatus == 3) {
                        startActivity(CompanyDetailsActivity.createIntent(mContext, taskModel.pkObject, taskModel.companyName))
                    } else if (taskModel.registerStatus == 1) {
                        startActivity(KACustomerDetailsActivity.Companion.createIntent(mContext, taskModel.customerID, taskModel.pkObject))
                    }
                }
                R.id.mTvCellphone -> {
                    AppUtils.callPhone(mContext, taskModel.cellphone)
                }
            }
        })
        // Calls requestTasks without resetAndLoad, so pageIndex and the sequence are kept. Because
        // the refresh flag is off, the result is appended.
        taskAdapter.loadMoreModule.setOnLoadMoreListener { requestTasks() }
        mCvReturnTop.setOnClickListener { mRvTask.scrollToPosition(0) }
        mTabsLayout.addTab(mTabsLayout.newTab().also { it.text = "我的任务" })
        mTabsLayout.addTab(mTabsLayout.newTab().also { it.text = "团队任务" })
        mTabsLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only the range changes; the current day and its today-default flag are kept.
                rangeType = tab.position
                resetAndLoad()
            }
        })
    }

    override fun initData() {
        // Deferring through post runs the first load after the layout is attached, so the refresh
        // indicator can be shown.
        mSwipeRefreshLayout.post {
            resetAndLoad()
        }
    }

    private fun resetAndLoad() {
        pageIndex = 1
        mLoadingView.hide()
        // This flag marks the next response as a first page: showTasks replaces the list, and
        // showError only stops the spinner.
        mSwipeRefreshLayout.isRefreshing = true
        requestSeq++
        requestTasks()
    }

    private fun requestTasks() {
        // An empty day requests today's tasks
        val day = if (isDefaultTodayTask) "" else DateUtils.formatTime(selectedCalendar.timeInMillis, DateUtils.DATE_FORMAT)
        params["day"] = day
        params["rangeType"] = rangeType
        params["page"] = pageIndex
        params["pageSize"] = 10
        val seq = requestSeq
        KATaskApiService.getInstance(mContext)
                .getTaskList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<KATask>() {
                    override fun onSuccess(data: KATask) {
                        // Stale responses are skipped here, but onFinish below still recomputes
                        // visibility from whatever the adapter currently holds.
                        if (seq == requestSeq) showTasks(data)
                    }

                    override fun onFailure(e: RespException) {
                        if (seq == requestSeq) showError(e)
                    }

                    override fun onFinish() {
                        updateVisibility()
                    }
                })
    }

    private fun showTasks(task: KATask) {
        totalCount = task.totalCount
        // Reloads replace the list and scroll to the top; load-more pages are appended.
        if (mSwipeRefreshLayout.isRefreshing) {
            taskAdapter.setList(task.list)
            mRvTask.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            taskAdapter.addData(task.list)
        }
        // With totalCount 25, page 1 gives 10 < 25 and pageIndex becomes 2; page 2 gives 20 and
        // pageIndex becomes 3; page 3 gives 25, so loading ends. The end flag is true when there
        // are fewer than 4 tasks, which in this adapter library hides the end footer.
        if (taskAdapter.data.size < task.totalCount) {
            taskAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            taskAdapter.loadMoreModule.loadMoreEnd(task.totalCount < 4)
        }
        if (taskAdapter.data.isNotEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun showError(e: RespException) {
        // A failed reload just stops the spinner; a failed load-more marks the footer as failed
        // instead.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            taskAdapter.loadMoreModule.loadMoreFail()
        }
        // The error layout appears only when no rows are shown; otherwise existing rows stay and
        // only the toast appears.
        if (taskAdapter.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    private fun updateVisibility() {
        if (taskAdapter.data.isNotEmpty()) {
            mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE
            // The page counter appears only when there are more than 15 tasks in total.
            mCvPageNumber.visibility = if (totalCount > 15) View.VISIBLE else View.GONE
            updatePageNumberView()
        } else {
            mCvReturnTop.visibility = View.GONE
            mCvPageNumber.visibility = View.GONE
        }
    }

    private fun updatePageNumberView() {
        mTvPageIndex.text = "$firstVisibleItemPosition"
        mTvTotalCount.text = "$totalCount"
    }

    private fun updateTitle() {
        if (isDefaultTodayTask) {
            mTitleBar.setTitleText("今日任务")
        } else {
            val title = DateUtils.formatTime(selectedCalendar.timeInMillis, titleFormat)
            mTitleBar.setTitleText(title)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CALENDAR && resultCode == Activity.RESULT_OK && data != null) {
            isDefaultTodayTask = false
            // A missing extra yields 0, the epoch, as the selected time.
            selectedCalendar.timeInMillis = data.getLongExtra("extraSelectedDate", 0)
            updateTitle()
            resetAndLoad()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateKATaskEvent) {
        // Any posted update reloads page 1 for the current day and tab.
        resetAndLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    companion object {

        private const val REQUEST_CODE_CALENDAR = 16
    }
}
