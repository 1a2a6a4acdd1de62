/*
 * Shows a month calendar for picking a day, and marks each day with a task count that is fetched
 * one month at a time. The caller passes a task type, a starting Calendar and optional
 * Serializable params through createIntent. initData reads them, scrolls to the date and, unless
 * the type is 20, loads counts for the shown month; every onMonthChange loads again. Type 21 is
 * loaded through getTaskObservableByOther and other types through getTaskObservableByTaskType, and
 * both hand a per-day list to handleTaskData. A clicked day goes back to the caller as millis
 * under EXTRA_SELECTED_DATE with RESULT_OK.
 */
package com.dalvedor.android.biz.customer.customertask.calendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.utils.ChronoUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.company.task.api.TaskApiService
import com.dalvedor.android.biz.customer.customertask.ka.api.KATaskApiService
import com.dalvedor.android.biz.customer.customertask.pre.api.PreSaleTaskApiService
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.widget.calendar.CustomMonthView
import com.dalvedor.android.biz.widget.calendar.CustomWeekBar
import com.haibin.calendarview.CalendarView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.biz_customer_activity_customer_task_calendar.*
import java.io.Serializable
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit

class CustomerTaskCalendarActivity : BizActivity(), CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    companion object {
        private const val EXTRA_TASK_TYPE = "extraTaskType"
        private const val EXTRA_PARAMS = "extraParams"
        /**
         * The same key carries a java.util.Calendar into this screen and a Long of millis in the
         * result Intent, so readers must use the type that matches the direction.
         */
        const val EXTRA_SELECTED_DATE = "extraSelectedDate"

        /**
         * Any non-null params must be Serializable, because the cast on the next lines throws
         * ClassCastException otherwise; null params add no extra, and initData then reads null.
         */
        fun createIntent(context: Context, taskType: Int, calendar: Calendar, params: Any? = null): Intent {
            val intent = Intent(context, CustomerTaskCalendarActivity::class.java)
            intent.putExtra(EXTRA_TASK_TYPE, taskType)
            intent.putExtra(EXTRA_SELECTED_DATE, calendar)
            if (params != null) {
                intent.putExtra(EXTRA_PARAMS, params as Serializable)
            }
            return intent
        }
    }

    private var taskType: Int = 0
    private var params: Any? = null
    /**
     * Holds the marked days of the last loaded month, keyed by each scheme calendar's toString();
     * it is cleared and refilled on every successful load.
     */
    private val calendarMap: MutableMap<String, com.haibin.calendarview.Calendar> = HashMap()
    /**
     * Read once when the activity object is built; its dalvedorUserID is the only user input to
     * the type 21 count request.
     */
    private val user: User = UserCache.getUser(BizApplication.context)

    override fun initView(bundle: Bundle?, view: View?) {
        mCalendarView.setMonthView(CustomMonthView::class.java)
        mCalendarView.setWeekView(CustomWeekBar::class.java)
    }

    override fun initEvent() {
        mCalendarView.setOnMonthChangeListener(this)
        mCalendarView.setOnCalendarSelectListener(this)

        fl_current_day.setOnClickListener {
            scrollToCalendar(Calendar.getInstance())
        }
    }


    override fun initData() {
        taskType = intent.getIntExtra(EXTRA_TASK_TYPE, 0)
        params = intent.getSerializableExtra(EXTRA_PARAMS)
        // The cast throws if the extra is missing, so callers must pass a Calendar, as
        // createIntent does.
        val selectedDate = intent.getSerializableExtra(EXTRA_SELECTED_DATE) as Calendar
        scrollToCalendar(selectedDate)
        // 获取当前日期，高亮当前日期
        val today = Calendar.getInstance()
        mTvCurrentDay.text = today.get(Calendar.DAY_OF_MONTH).toString()
        // 更新顶部日历日期
        val calendar = mCalendarView.selectedCalendar
        setCalendarData(calendar)
        // 查询每月任务数量，并更新日历UI数据
        if (taskType != 20) {
            getTaskData(calendar.year, calendar.month)
        }
    }

    /**
     * The header takes the view's current selection, while the request uses the year and month
     * reported by the callback.
     */
    override fun onMonthChange(year: Int, month: Int) {
        setCalendarData(mCalendarView.selectedCalendar)
        if (taskType != 20) {
            getTaskData(year, month)
        }
    }

    private fun scrollToCalendar(calendar: Calendar) {
        // java.util.Calendar months start at 0 while the calendar view's months start at 1, hence
        // the +1.
        mCalendarView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))
    }

    private fun getTaskData(year: Int, month: Int) {
        if (taskType == 21) {
            getTaskObservableByOther(year, month)
        } else {
            getTaskObservableByTask(year, month)
        }
    }

    private fun getTaskObservableByOther(year: Int, month: Int) {
        // The chain delays the reply by 600 ms, runs the request on the IO scheduler, delivers on
        // the main thread and is disposed when the activity is destroyed.
        TaskApiService.getInstance(mContext).getTodayTaskCountList(year, month, user.dalvedorUserID)
                .delay(600, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<TaskCalendar>>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: List<TaskCalendar>) {
                        // Each entry's position in the reply becomes its day of the month, so
                        // index 0 is day 1.
                        val list = mutableListOf<Int>()
                        for (taskCalendar in data) {
                            list.add(taskCalendar.taskCount)
                        }
                        // Pads with zeros so handleTaskData can read one value per day; a 28-entry
                        // reply for a 31-day month gets three zeros appended.
                        while (list.size < DateUtils.getDaysOfMonth(year, month)) list.add(0)
                        handleTaskData(year, month, list)
                    }

                    override fun onFailure(e: ApiException) {
                        this@CustomerTaskCalendarActivity.showToast(e.message)
                    }

                    override fun onFinish() {
                        dismissLoading()
                    }
                })
    }

    private fun getTaskObservableByTask(year: Int, month: Int) {
        getTaskObservableByTaskType(year, month)
                .delay(600, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<Int>>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: List<Int>) {
                        // An empty reply skips handleTaskData, so calendarMap is not cleared and
                        // the previously drawn marks stay on screen.
                        if (!data.isEmpty()) {
                            handleTaskData(year, month, data)
                        }
                    }

                    override fun onFailure(e: ApiException) {
                        this@CustomerTaskCalendarActivity.showToast(e.message)
                    }

                    override fun onFinish() {
                        dismissLoading()
                    }
                })
    }

    private fun getTaskObservableByTaskType(year: Int, month: Int): Observable<List<Int>> {
        return when (taskType) {
            18 -> {
                // The month is formatted without zero padding, so month 3 becomes "3", not "03".
                KATaskApiService.getInstance(mContext).getTaskMonthCountList(String.format("%s-%s", year, month))
            }
            19 -> {
                // A null or non-Int params falls back to state code 0.
                val clueStateCode = params as? Int ?: 0
                // This service takes the first day of the month rather than a year-month string.
                CustomerClueApiService.getInstance(mContext).getClueCount(String.format("%s-%s-01", year, month), clueStateCode)
            }
            20 -> {
                Observable.just(mutableListOf())
            }
            else -> {
                PreSaleTaskApiService.getInstance(mContext).getTaskMonthCountList(String.format("%s-%s", year, month))
            }
        }
    }

    /**
     * Days with a count of 0 get no scheme, so only days with tasks are marked, and the count's
     * text is drawn as the mark.
     */
    private fun handleTaskData(year: Int, month: Int, days: List<Int>) {
        calendarMap.clear()
        val dayInMonth: Int = DateUtils.getDaysOfMonth(year, month)
        // 遍历当前月份每一天
        if (dayInMonth > 0) {
            var i = 0
            // The do-while runs the body for i from 0 through dayInMonth - 1; for a 30-day month
            // the last pass has i = 29, and the check 29 < 29 then stops the loop.
            do {
                if (days[i] != 0) {
                    val calendar = getSchemeCalendar(year, month, i + 1, days[i].toString())
                    calendarMap[calendar.toString()] = calendar
                }
            } while (i++ < dayInMonth - 1)
        }
        // Replaces every scheme in the view with the freshly built map.
        mCalendarView.setSchemeDate(calendarMap)
    }

    private fun getSchemeCalendar(year: Int, month: Int, day: Int, scheme: String): com.haibin.calendarview.Calendar {
        val calendar = com.haibin.calendarview.Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = -0x10000
        calendar.scheme = scheme
        return calendar
    }

    override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar) {
    }

    /**
     * A selection that is not a click only refreshes the header; only a click can close the
     * screen.
     */
    override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {
        setCalendarData(calendar)
        // Day span between the selected day and the current time, as computed by DateUtils.
        val between = DateUtils.getTimeSpan(DateUtils.formatMillis(calendar.timeInMillis), DateUtils.getCurrentDateTime(), ChronoUtils.DateUnit.DAY)
        if (isClick) {
            // For type 19 a span over 7 days shows a toast and keeps the screen open; for other
            // types any clicked day is returned.
            if (between > 7L && taskType == 19) {
                showToast("\u53ea\u80fd\u9009\u62e97\u5929\u5185\u7684\u65e5\u671f")
            } else {
                val intent = Intent()
                intent.putExtra(EXTRA_SELECTED_DATE, calendar.timeInMillis)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun setCalendarData(calendar: com.haibin.calendarview.Calendar) {
        // Uses the view calendar's 1-based month directly, so no +1 is needed here.
        mTextMonthDay.text = String.format("%s\u6708%s\u65e5", calendar.month, calendar.day)
        mTextYear.text = calendar.year.toString()
        mTextLunar.text = calendar.lunar
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_task_calendar
}
