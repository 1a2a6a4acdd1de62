/*
 * Shows a month calendar marked with one user's attendance records, plus a header with the
 * selected date. After the view is built, `fetchData` or any month change starts a delayed request
 * for the dates shown in the current month. The returned records are stored in
 * `attendanceRecordList` and turned into scheme markers. A tapped date is matched to its stored
 * record, and both are passed to the listener set with `setOnCalendarSelectListener`. The hosting
 * context must be a `BizActivity`, which supplies the loading indicator, toasts and the lifecycle
 * binding.
 */
package com.dalvedor.android.biz.today.attendance.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.attendance.api.AttendanceApiService
import com.dalvedor.android.biz.today.attendance.clock.model.AttendanceRecord
import com.dalvedor.android.biz.widget.calendar.CustomWeekBar
import com.haibin.calendarview.CalendarView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.biz_today_layout_attendance_calendar.view.*
import java.util.Calendar
import java.util.concurrent.TimeUnit
import com.haibin.calendarview.Calendar as HaibinCalendar

/**
 * @Description:    考勤日历获取记录视图
 */
class AttendanceCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener {

    /**
     * Scheme type values that `buildScheme` attaches to marked days: one for a work tag and one
     * for a missing check-in.
     */
    companion object {

        /**
         * 有tag按钮
         */
        const val SCHEME_TYPE_TAG = 17

        /**
         * 没打卡
         */
        const val SCHEME_TYPE_CHECKED = 18

    }

    /**
     * Kotlin runs this block before the properties declared below it are initialised, so it should
     * touch only the inflated views.
     */
    init {

        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_attendance_calendar, this)
        initCalendar()
        initEvent()
    }

    /**
     * Sent as `dalvedorUserID` in each request; it stays 0 until `fetchData` is called.
     */
    private  var userId: Int = 0
    /**
     * One-shot flag: when set, the next successful load reports today's date to the listener, and
     * `refreshSchemes` then clears it.
     */
    private  var autoCurDayCallback: Boolean = false

    /**
     * Holds the records from the latest successful load, replaced as a whole each time. It stays
     * empty until then, and `fetchData` uses that emptiness to decide whether to load.
     */
    private val attendanceRecordList: ArrayList<AttendanceRecord> = ArrayList()

    private  var calendarSelectListener: ((Calendar, AttendanceRecord?) -> Unit)? = null

    private fun initCalendar() {
        mCalendarView.setMonthView(CustomAttendanceMonthView::class.java)
        mCalendarView.setWeekView(CustomWeekBar::class.java)
        setCalendarData(mCalendarView.selectedCalendar)
    }

    private fun initEvent() {
        mCalendarView.setOnMonthChangeListener(this)
        mCalendarView.setOnCalendarSelectListener(this)
    }

    override fun onCalendarOutOfRange(calendar: HaibinCalendar?) {
    }

    /**
     * The header updates on every selection, including programmatic ones, but the listener is
     * called only for clicks with a non-null date.
     */
    override fun onCalendarSelect(calendar: HaibinCalendar?, isClick: Boolean) {
        setCalendarData(calendar)
        //回调
        if (calendar != null && isClick) {
            // Converts the library calendar to a `java.util.Calendar` through its epoch
            // milliseconds.
            val calendarCallback = Calendar.getInstance()
            calendarCallback.timeInMillis = calendar.timeInMillis
            setCalendarCallback(calendarCallback)
        }
    }

    /**
     * Compares both dates as `DATE_FORMAT` strings. The first matching record wins, and the record
     * is null when no loaded day matches.
     */
    private fun setCalendarCallback(calendarCallback: Calendar) {
        val dateFormat = DateUtils.formatTime(calendarCallback.timeInMillis, DateUtils.DATE_FORMAT)
        var attendanceRecordCurrent: AttendanceRecord? = null
        for (r in attendanceRecordList) {
            val dateFormatR = DateUtils.formatDate(r.day, DateUtils.DATE_FORMAT)
            if (dateFormat == dateFormatR) {
                attendanceRecordCurrent = r
                break
            }
        }

        calendarSelectListener?.let { it(calendarCallback, attendanceRecordCurrent) }
    }

    /**
     * The year and month arguments are not used, because the request range is read from
     * `currentMonthCalendars`.
     */
    override fun onMonthChange(year: Int, month: Int) {
        getAttendanceRecord()
    }

    fun setOnCalendarSelectListener(listener: (Calendar, AttendanceRecord?) -> Unit) {
        calendarSelectListener = listener
    }

    /**
     * For 5 March the header reads "3月5日", with the year and the lunar text in their own fields.
     */
    private fun setCalendarData(calendar: HaibinCalendar?) {
        if (calendar != null) {
            mTvMonthDay.text =
                String.format("%s月%s日", calendar.month.toString(), calendar.day.toString())
            mTvYear.text = calendar.year.toString()
            mTvLunar.text = calendar.lunar
        }
    }

    /**
     * Loads only while no records are held. A later call just stores the id and flag, which apply
     * at the next month change.
     */
    fun fetchData(id: Int, isAutoCurDayCallback: Boolean = false) {
        this.userId = id
        this.autoCurDayCallback = isAutoCurDayCallback
        if (attendanceRecordList.isEmpty()) {
            getAttendanceRecord()
        }
    }

    fun hideDateTitleBar() {
        mClDateTitleBar.visibility = View.GONE
    }

    /**
     * Waits 600 ms on an IO thread, then reads the calendar's current dates on the main thread. It
     * sends the request on IO and handles the result on the main thread, and the subscription ends
     * when the activity is destroyed.
     */
    private fun getAttendanceRecord() {
        Observable.just("")
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .delay(600, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The first and last entries of the displayed date list form the inclusive request
                // range.
                val dateList = mCalendarView.currentMonthCalendars
                Pair(dateList[0], dateList[dateList.size - 1])
            }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap { (begin, end) ->
                AttendanceApiService.getInstance(activity)
                    .getAttendanceRecordByDay(
                        startTime = formatDate(
                            begin
                        ), endTime = formatDate(
                            end
                        ), dalvedorUserID = userId
                    )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<AttendanceRecord>>() {

                override fun onStart() {
                    activity.showLoading()
                }

                // Replaces, not merges, the stored records before redrawing the markers.
                override fun onSuccess(data: List<AttendanceRecord>) {
                    activity.dismissLoading()
                    attendanceRecordList.clear()
                    attendanceRecordList.addAll(data)
                    refreshSchemes()
                }

                override fun onFailure(e: ApiException) {
                    activity.dismissLoading()
                    activity.showToast(e.message)
                }
            })
    }

    /**
     * Zero-pads the month and day, so year 2024, month 3, day 5 gives "2024-03-05".
     */
    private fun formatDate(c: HaibinCalendar): String {
        return "${c.year}-${(if (c.month < 10) "0${c.month}" else c.month)}-${(if (c.day < 10) "0${c.day}" else c.day)}"
    }

    /**
     * 加载最新日历打点配置
     */
    private fun refreshSchemes() {

        // Keyed by each built calendar's string form; when two records give the same key, the
        // later one wins.
        val map = mutableMapOf<String, HaibinCalendar>()
        val calendar = Calendar.getInstance()

        for (r in attendanceRecordList) {
            // Only days with a positive work tag or without a check-in get a marker.
            if (r.workTag > 0 || !r.isChecked) {
                // `Calendar.MONTH` counts from zero, hence the +1 below.
                calendar.time = DateUtils.parse(r.day)
                val scheme = buildScheme(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DATE],
                    r
                )
                map[scheme.toString()] = scheme
            }
        }

        // Replaces the whole marker set with the new map.
        mCalendarView.setSchemeDate(map)

        // Cleared before the callback, so the automatic report of the current day happens once per
        // `fetchData` request.
        if (autoCurDayCallback) {
            autoCurDayCallback = false
            val calendarCallback = Calendar.getInstance()
            setCalendarCallback(calendarCallback)
        }
    }

    private fun buildScheme(
        year: Int,
        month: Int,
        day: Int,
        attendanceRecord: AttendanceRecord
    ): HaibinCalendar {

        val calendar = HaibinCalendar()
        calendar.setYear(year)
        calendar.setMonth(month)
        calendar.setDay(day)

        val schemeList: ArrayList<HaibinCalendar.Scheme> = ArrayList()
        // `workTag` is read as bit flags: bit 1 or 2 gives red, and bit 4 gives orange, overriding
        // red. For example, 5 has bits 1 and 4 and ends orange, while 8 stays transparent.
        if (attendanceRecord.workTag > 0) {
            var color = ContextCompat.getColor(context, R.color.color_00000000_transparent)
            if ((attendanceRecord.workTag and 1) == 1 || (attendanceRecord.workTag and 2) == 2) {
                color = ContextCompat.getColor(context, R.color.color_f44_red)
            }
            if ((attendanceRecord.workTag and 4) == 4) {
                color = ContextCompat.getColor(context, R.color.color_f90_orange)
            }
            if (attendanceRecord.workTag == 0 || attendanceRecord.workTag == 0) {
                color = ContextCompat.getColor(context, R.color.color_f90_orange)
            }
            schemeList.add(HaibinCalendar.Scheme(SCHEME_TYPE_TAG, color, "", ""))
        }

        // A separate red marker for a missing check-in, so one day can carry both schemes.
        if (!attendanceRecord.isChecked) {
            schemeList.add(
                HaibinCalendar.Scheme(SCHEME_TYPE_CHECKED, ContextCompat.getColor(context, R.color.color_f44_red), "", "")
            )
        }

        calendar.setSchemes(schemeList)
        return calendar
    }

    /**
     * Cast on every access; any other host context fails here.
     */
    private val activity: BizActivity
        get() = context as BizActivity

}
