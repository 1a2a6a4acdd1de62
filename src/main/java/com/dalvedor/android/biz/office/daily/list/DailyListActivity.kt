/*
 * Lists the daily reports for one selected day, page by page, and keeps a title and a position
 * counter in step with that list. `initData` posts the first `refresh`. `refresh` resets paging
 * and raises the swipe-refresh indicator, then `getDailyListData` fetches a page on an IO thread
 * and hands the result to `handleDailyData` or `handleFailureData` on the main thread. Those two
 * read the indicator state to tell a fresh first page, which replaces the list, from a load-more
 * page, which is appended. The day arrows, the calendar result and bus events all change the shown
 * data through `refresh`.
 */
package com.dalvedor.android.biz.office.daily.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.daily.api.DailyApiService
import com.dalvedor.android.biz.office.daily.details.DailyDetailsActivity
import com.dalvedor.android.biz.office.daily.edit.DailyEditActivity
import com.dalvedor.android.biz.office.daily.event.UpdateDailyListEvent
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_daily_list.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DailyListActivity : BizActivity() {
    private var totalCount = 0
    private lateinit var mAdDailyList: DailyListAdapter
    /**
     * Counts from 1, because it stores `findFirstVisibleItemPosition() + 1`, so the top row is
     * shown to the user as 1.
     */
    private var firstVisibleItemPosition = 1
    /**
     * The single day whose reports are listed. The arrows and the calendar result change this one
     * instance in place rather than replacing it.
     */
    private val selectedCalendar = Calendar.getInstance()
    private val titleFormat = SimpleDateFormat("MM月dd日", Locale.CHINA)
    /**
     * The next page to request. Only `refresh` resets it to 1, and only a successful page that
     * leaves more rows to fetch increments it.
     */
    private var pageIndex = 1


    override val layoutId: Int
        get() = R.layout.biz_office_activity_daily_list

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvDaily.layoutManager = LinearLayoutManager(mContext)
        mAdDailyList = DailyListAdapter()
        mRvDaily.adapter = mAdDailyList
        // Paired with the unregister in `onDestroy`, and required for `onEvent` to receive
        // `UpdateDailyListEvent`.
        EventBusUtils.register(this)
    }


    override fun initEvent() {
        mIvCalendar.setOnClickListener {
            val calendar = com.haibin.calendarview.Calendar().apply {
                year = selectedCalendar[Calendar.YEAR]
                // `java.util.Calendar` months count from 0, so the value passed here is one
                // higher. For example, March (2) is passed as 3.
                month = selectedCalendar[Calendar.MONTH] + 1
                day = selectedCalendar[Calendar.DAY_OF_MONTH]
            }
            CalendarSelectorLauncher.forActivity(this)
                .setSelectedCalendar(calendar)
                .startForResult(REQUEST_CODE_CALENDAR)
        }
        mTitleBar.setOnMenuClickListener {
            startActivity(DailyEditActivity.createIntent(mContext, 0))
        }
        mIvBeforeDay.setOnClickListener {
            // Calendar arithmetic rolls over month and year boundaries, so going back one day from
            // March 1 gives the last day of February.
            selectedCalendar.add(Calendar.DAY_OF_MONTH, -1)
            updateSelectTimeView()
            refresh()
        }
        mIvAfterDay.setOnClickListener {
            selectedCalendar.add(Calendar.DAY_OF_MONTH, 1)
            updateSelectTimeView()
            refresh()
        }
        mAdDailyList.setOnItemClickListener { _, _, position ->
            val model = mAdDailyList.getItem(position)
            startActivity(DailyDetailsActivity.Companion.createIntent(mContext, model.dailyPaperRecordID, model.isLeader))
        }
        mAdDailyList.loadMoreModule.setOnLoadMoreListener {
            getDailyListData()
        }
        mRvDaily.setOnScrollChangeListener { _, _, _, _, _ ->
            val visiblePosition = (mRvDaily.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1
            // The page number text is rewritten only when the top row changes, not on every scroll
            // callback.
            if (visiblePosition != firstVisibleItemPosition) {
                firstVisibleItemPosition = visiblePosition
                updatePageNumber()
            }
        }
        mLoadingView.setOnEmptyLayoutClickListener {
            refresh()
        }
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
    }

    override fun initData() {
        // The refresh runs on the view's message queue after the current work finishes.
        mSwipeRefreshLayout.post { refresh() }
        // The adapter is still empty at this point, so this hides the page-number card.
        handleShortcutsView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_CALENDAR) {
                val calendar = CalendarSelectorLauncher.getSelectedCalendar(data)
                // Only the time is copied, so `selectedCalendar` stays the same object.
                selectedCalendar.timeInMillis = calendar.timeInMillis
                updateSelectTimeView()
                refresh()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * 获取日报列表 初始化
     */
    private fun refresh() {
        pageIndex = 1
        // The indicator must be on before the response arrives, because `handleDailyData` uses it
        // to decide between replacing and appending.
        mSwipeRefreshLayout.isRefreshing = true
        getDailyListData()
        updateSelectTimeView()
        mLoadingView.hide()
    }

    /**
     * 获取日报列表数据
     */
    private fun getDailyListData() {
        // Requests pages of 20 rows for the selected day only.
        val day = DateUtils.format(selectedCalendar.time, DateUtils.DATE_FORMAT)
        DailyApiService.getInstance(mContext)
            .getDailyPaperList(day, pageIndex, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<DailyList>() {
                override fun onSuccess(data: DailyList) {
                    handleDailyData(data)
                }

                override fun onFailure(e: RespException) {
                    handleFailureData(e)
                }

                override fun onFinish() {
                    handleShortcutsView()
                }

            })

    }

    private fun handleDailyData(data: DailyList) {
        totalCount = data.totalCount
        // A page that arrives while refreshing is page 1: it replaces the list and scrolls to the
        // top. Any other page is a load-more page and is appended.
        if (mSwipeRefreshLayout.isRefreshing) {
            mAdDailyList.setList(data.dailyPaperList)
            mSwipeRefreshLayout.isRefreshing = false
            mRvDaily.scrollToPosition(0)
        } else {
            mAdDailyList.addData(data.dailyPaperList)
        }
        // Example with a total of 45: after page 1 holds 20 rows, 20 < 45, so `pageIndex` becomes
        // 2. After page 2, 40 < 45, so it becomes 3. After page 3, 45 is not less than 45, so
        // `loadMoreEnd` is called. The argument is true only when the total is under 10.
        if (mAdDailyList.data.size < data.totalCount) {
            mAdDailyList.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            mAdDailyList.loadMoreModule.loadMoreEnd(data.totalCount < 10)
        }
        if (mAdDailyList.data.isNotEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }


    private fun handleFailureData(e: RespException) {
        // A failed first page only clears the indicator. A failed load-more marks the footer as
        // failed, and `pageIndex` stays the same so a retry asks for the same page.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdDailyList.loadMoreModule.loadMoreFail()
        }
        // The error layout appears only when there are no rows; rows already loaded are kept on
        // screen.
        if (mAdDailyList.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    /**
     * 更新标题 日期选择
     */
    private fun updateSelectTimeView() {
        val calendar = Calendar.getInstance()
        // Compares against the current date on each call, so the title reads as today only when
        // the selected day is today.
        if (com.dalvedor.android.biz.common.utils.DateUtils.isSameDay(selectedCalendar, calendar)) {
            mTitleBar.setTitleText("今日日报")
        } else {
            mTitleBar.setTitleText(titleFormat.format(selectedCalendar.time))
        }
    }

    /**
     * 快捷操作相关处理
     */
    private fun handleShortcutsView() {
        if (mAdDailyList.data.isNotEmpty()) {
            // The page-number card is shown only once 15 or more rows are loaded.
            mCvPageNumber.visibility = if (mAdDailyList.data.size < 15) View.GONE else View.VISIBLE
            updatePageNumber()
        } else {
            mCvPageNumber.visibility = View.GONE
        }
    }

    private fun updatePageNumber() {
        mTvPageIndex.text = firstVisibleItemPosition.toString()
        mTvTotalCount.text = totalCount.toString()
    }


    companion object {
        /**
         * Identifies the calendar picker's result in `onActivityResult`.
         */
        private const val REQUEST_CODE_CALENDAR = 0x11
    }

    /**
     * 日报阅读 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateDailyListEvent) {
        // Type 0 reloads the whole list from page 1. Any other type marks each row with the
        // matching record id as read (`leaderReadStatus` = 1) and redraws only those rows.
        if (event.type == 0) {
            refresh()
        } else {
            mAdDailyList.data.forEachIndexed { index, listModel ->
                if (listModel.dailyPaperRecordID == event.recordId) {
                    listModel.leaderReadStatus = 1
                    mAdDailyList.notifyItemChanged(index)
                }
            }
        }
    }

}
