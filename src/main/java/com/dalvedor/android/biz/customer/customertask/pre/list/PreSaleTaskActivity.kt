/*
 * Shows a paged list of pre-sale tasks for one day and one scope tab, with a title that shows the
 * chosen day, a return-to-top button and a page counter. Day arrows, the calendar screen's result,
 * tab changes, pull-to-refresh, the empty-layout tap and UpdatePreSaleTaskEvent all call
 * refresh(), which restarts at page 1 and loads through getTaskData(). Load-more calls
 * getTaskData() directly for the next page. Replies go to handleTaskData or handleFailureData only
 * if no newer refresh has started. These methods share the day state, pageIndex, totalCount and
 * the first visible row.
 */
package com.dalvedor.android.biz.customer.customertask.pre.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.thiz.activity.CustomerClueDetailsActivity
import com.dalvedor.android.biz.customer.company.details.activity.CompanyDetailsActivity
import com.dalvedor.android.biz.customer.customertask.calendar.CustomerTaskCalendarActivity
import com.dalvedor.android.biz.customer.customertask.pre.event.UpdatePreSaleTaskEvent
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.activity.PreSaleTaskEditActivity
import com.dalvedor.android.biz.customer.customertask.pre.list.adapter.PreSaleTaskAdapter
import com.dalvedor.android.biz.customer.customertask.pre.list.model.PreSaleTask
import com.dalvedor.android.biz.customer.customertask.pre.api.PreSaleTaskApiService
import com.dalvedor.android.biz.customer.opportunity.details.BusinessOpportunityDetailsActivity
import com.dalvedor.android.biz.widget.load.LoadingView
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.biz_customer_activity_pre_sale_task.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 售前任务列表
 */
class PreSaleTaskActivity : BizActivity() {

  private lateinit var mAdPreSaleTask: PreSaleTaskAdapter

  /**
   * The total reported by the last accepted reply. It drives the page counter and decides whether
   * more pages remain.
   */
  private var totalCount = 0
  /**
   * The selected tab position: 0 for the first tab and 1 for the second. It is sent as rangeType.
   */
  private var rangeType = 0
  /**
   * The next page to request, counting from 1. refresh() resets it, and it only grows after an
   * accepted page that still leaves items unloaded.
   */
  private var pageIndex = 1
  /**
   * One map reused for every request. Every key is overwritten before each call.
   */
  private val params: MutableMap<String, Any> = mutableMapOf()
  /**
   * The first visible row, counting from 1, shown in the page counter.
   */
  private var firstVisibleItemPosition = 1
  private val selectedCalendar = Calendar.getInstance()
  private val todayCalendar = Calendar.getInstance()
  private val titleFormat = SimpleDateFormat("MM月dd日", Locale.CHINA)
  /**
   * When true, the request sends an empty executeTime and the title shows today.
   */
  private var isDefaultTodayTask = true
  /**
   * Each refresh() raises this number. A reply is used only if its captured number still matches.
   * Example: a refresh at 3 is followed by a tab switch at 4, so the reply for 3 is dropped.
   */
  private var requestGeneration = 0

  override val layoutId: Int
    get() = R.layout.biz_customer_activity_pre_sale_task

  override fun initView(savedInstanceState: Bundle?, view: View?) {
    mRvTask.run {
      layoutManager = LinearLayoutManager(mContext)
      mAdPreSaleTask = PreSaleTaskAdapter()
      adapter = mAdPreSaleTask
    }
    EventBusUtils.register(this)
  }

  override fun initEvent() {
    mTitleBar.setOnMenuClickListener {
      val builder = CustomerTaskCalendarActivity.createIntent(mContext, 17, selectedCalendar)
      startActivityForResult(builder, REQUEST_CODE_CALENDAR)
    }
    mIvBeforeDay.setOnClickListener {//前一天
      selectedCalendar.add(Calendar.DATE, -1)
      // This compares exact instants, so it is true only when selectedCalendar lands back on
      // todayCalendar's exact millisecond.
      isDefaultTodayTask = selectedCalendar.time == todayCalendar.time
      updateSelectedTimeView()
      refresh()
    }
    mIvAfterDay.setOnClickListener {//后一天
      selectedCalendar.add(Calendar.DATE, 1)
      isDefaultTodayTask = selectedCalendar.time == todayCalendar.time
      updateSelectedTimeView()
      refresh()
    }
    mSwipeRefreshLayout.setOnRefreshListener {
      // Pull-to-refresh always returns to today's tasks.
      isDefaultTodayTask = true
      updateSelectedTimeView()
      refresh()
    }
    mRvTask.setOnScrollChangeListener { _, _, _, _, _ ->
      val layoutManager = mRvTask.layoutManager as LinearLayoutManager
      // Adds 1 so the counter starts at 1. For example, adapter index 0 shows as 1.
      val position = layoutManager.findFirstVisibleItemPosition() + 1
      if (position != firstVisibleItemPosition) {
        firstVisibleItemPosition = position
        mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE
        updatePageNumberView()
      }
    }
    mLoadingView.setOnEmptyLayoutClickListener {
      isDefaultTodayTask = true
      updateSelectedTimeView()
      refresh()
    }
    mAdPreSaleTask.run {
      // objectType 1, 2 and 3 open clue, opportunity and company details. Any other value does
      // nothing.
      setOnItemChildClickListener { _, view, position ->
        val model = mAdPreSaleTask.getItem(position) as PreSaleTask.PreSaleTaskModel
        if (view.id == R.id.mIbEdit) {
          startActivity(PreSaleTaskEditActivity.createIntent(mContext, model.clueTaskID))
        } else if (view.id == R.id.mTvCompany) {
          when(model.objectType) {
            1 -> {
              startActivity(CustomerClueDetailsActivity.createIntent(mContext, model.objectID))
            }
            2 -> {
              startActivity(BusinessOpportunityDetailsActivity.createIntent(mContext, model.objectID, model.pkCompany))
            }
            3 -> {
              startActivity(CompanyDetailsActivity.createIntent(mContext, model.pkCompany, model.company))
            }
          }
        } else if (view.id == R.id.mTvCellphone) {//电话
          AppUtils.callPhone(mContext, model.cellphone)
        }
      }
      // Keeps the current pageIndex. Because the spinner is off, handleTaskData appends the rows
      // instead of replacing them.
      loadMoreModule.setOnLoadMoreListener {
        getTaskData()
      }
    }
    mCvReturnTop.setOnClickListener {
      mRvTask.scrollToPosition(0)
    }

    mTabsLayout.addTab(mTabsLayout.newTab().setText("我的任务"))
    mTabsLayout.addTab(mTabsLayout.newTab().setText("团队任务"))
    mTabsLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab) {
        // Reselecting the current tab does not reload.
        rangeType = tab.position
        refresh()
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
      }

      override fun onTabReselected(tab: TabLayout.Tab?) {
      }
    })
  }

  override fun initData() {
    // Queues the first load on the view's message queue instead of running it during setup.
    mSwipeRefreshLayout.post { refresh() }
  }

  private fun refresh() {
    // The generation is raised before the request captures it. Turning the spinner on marks this
    // as a first-page load for handleTaskData.
    pageIndex = 1
    requestGeneration++
    mLoadingView.hide()
    mSwipeRefreshLayout.isRefreshing = true
    getTaskData()
  }

  private fun getTaskData() {
    // An empty string asks for today's tasks. Any other day is sent as a formatted date.
    val day = if (isDefaultTodayTask) "" else DateUtils.formatTime(selectedCalendar.timeInMillis, DateUtils.DATE_FORMAT)
    params["taskType"] = -1
    params["tagType"] = -1
    params["status"] = 0
    params["executeTime"] = day
    params["page"] = pageIndex
    params["pageSize"] = 10
    params["rangeType"] = rangeType
    val generation = requestGeneration
    PreSaleTaskApiService.getInstance(mContext).getTaskList(params)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .compose(bindUntilEvent(ActivityEvent.DESTROY))
      .subscribe(object : RespHandler<PreSaleTask>() {
        override fun onSuccess(data: PreSaleTask) {
          if (generation == requestGeneration) handleTaskData(data)
        }

        override fun onFailure(e: RespException) {
          if (generation == requestGeneration) handleFailureData(e)
        }

        // This runs even for dropped replies, so the shortcut views follow whatever the adapter
        // holds.
        override fun onFinish() {
          handleShortcutsView()
        }
      })
  }

  private fun handleTaskData(data: PreSaleTask) {
    totalCount = data.totalCount
    // The spinner separates a refresh, which replaces the list and scrolls to the top, from
    // load-more, which appends.
    if (mSwipeRefreshLayout.isRefreshing) {
      mAdPreSaleTask.setList(data.list)
      mRvTask.scrollToPosition(0)
      mSwipeRefreshLayout.isRefreshing = false
    } else {
      mAdPreSaleTask.addData(data.list)
    }
    // With a total of 25, page 1 gives 10 rows, which is less than 25, so loading continues and
    // pageIndex becomes 2. After page 3, 25 is not less than 25, so loadMoreEnd is called with
    // true only when the total is under 4.
    if (mAdPreSaleTask.data.size < data.totalCount) {
      mAdPreSaleTask.loadMoreModule.loadMoreComplete()
      pageIndex++
    } else {
      mAdPreSaleTask.loadMoreModule.loadMoreEnd(data.totalCount < 4)
    }

    if (mAdPreSaleTask.data.isNotEmpty()) {
      mLoadingView.hide()
    } else {
      mLoadingView.showType(LoadingView.EMPTY_DATA)
    }
  }

  private fun handleFailureData(e: RespException) {
    // A failed refresh only stops the spinner. A failed load-more marks the footer as failed.
    if (mSwipeRefreshLayout.isRefreshing) {
      mSwipeRefreshLayout.isRefreshing = false
    } else {
      mAdPreSaleTask.loadMoreModule.loadMoreFail()
    }
    // The error layout appears only when no rows are listed, so rows already loaded stay visible.
    if (mAdPreSaleTask.data.isEmpty()) mLoadingView.showType(LoadingView.ERROR)
    showToast(e.message)
  }

  private fun handleShortcutsView() {
    val hasData = mAdPreSaleTask.data.isNotEmpty()
    if (hasData) {
      mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE
      // The page counter appears only when the total is above 15.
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

  private fun updateSelectedTimeView() {
    if (isDefaultTodayTask) {
      mTitleBar.setTitleText("今日任务")
      // Returning to today also resets selectedCalendar to todayCalendar, so the arrows step from
      // today.
      selectedCalendar.time = todayCalendar.time
    } else {
      val selectedTitle = DateUtils.formatTime(selectedCalendar.timeInMillis, titleFormat)
      mTitleBar.setTitleText(selectedTitle)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == REQUEST_CODE_CALENDAR) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        isDefaultTodayTask = false

        // Uses 0 when the extra is missing.
        selectedCalendar.timeInMillis = data.getLongExtra("extraSelectedDate", 0L)
        updateSelectedTimeView()
        refresh()
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: UpdatePreSaleTaskEvent) {
    refresh()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Matches the register call in initView so the bus stops delivering events to this screen.
    EventBusUtils.unregister(this)
  }

  companion object {

    /**
     * Identifies the calendar screen's result in onActivityResult.
     */
    private const val REQUEST_CODE_CALENDAR = 0x10
  }

}
