/*
 * Lets the signed-in user apply for leave by picking a start and an end date, each with a morning,
 * noon or night time period, and then entering a reason. Each date pick, period choice or returned
 * calendar result goes through setStartTimeType or setAskForLeaveDate, which both call
 * calculateAskForLeaveDays to refresh the day count shown on screen. The start date defaults to
 * today and both periods default to morning, while the end date stays unset until chosen, so the
 * count reads zero at first. On commit the input is checked, confirmed in a dialog and posted
 * through AttendanceApiService, and the screen closes on success.
 */
package com.dalvedor.android.biz.today.attendance.apply.leave

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.business.webpage.WebPageActivity
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.attendance.api.AttendanceApiService
import com.haibin.calendarview.Calendar
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_attendance_ask_for_leave.*
import java.util.LinkedHashMap
import java.util.Locale

class AskForLeaveActivity : BizActivity() {

    /**
     * Loaded from UserCache in initData and read again in checkout for the user ID, so initData
     * must run before any commit.
     */
    private lateinit var user : User

    /**
     * Set to today in initData and replaced by each calendar pick; the count stays zero while
     * either date is null.
     */
    private var startCalendar: Calendar? = null
    private var startTimeType: Int = 0

    /**
     * Stays null until the first end-date pick, so checkout rejects every commit before that.
     */
    private var endCalendar: Calendar? = null
    private var endTimeType: Int = 0

    override val layoutId: Int
        get() = R.layout.biz_today_activity_attendance_ask_for_leave

    override fun initEvent() {
        // Opens a web page whose address is built by appending a path to
        // DalvedorClient.BASE_API_FXR_URL.
        mTitleBar.setOnMenuClickListener {
            WebPageActivity.start(mContext, "规章制度", String.format("%sfanxunpeople/leavehelp", DalvedorClient.BASE_API_FXR_URL))
        }
        // The current start date is passed in as the initial selection, and the result comes back
        // through onActivityResult under the start request code.
        mTvStartTime.setOnClickListener {
            CalendarSelectorLauncher
                    .forActivity(this)
                    .setSelectedCalendar(startCalendar)
                    .startForResult(REQUEST_CODE_SELECT_START_DATE)
        }
        // The start request code is reused here only to tell the popup which side it edits.
        mTvStartTimeType.setOnClickListener {
            showTimeTypePop(REQUEST_CODE_SELECT_START_DATE,mTvStartTimeType)
        }
        mTvEndTime.setOnClickListener {
            CalendarSelectorLauncher
                    .forActivity(this)
                    .setSelectedCalendar(endCalendar)
                    .startForResult(REQUEST_CODE_SELECT_END_DATE)
        }
        mTvEndTimeType.setOnClickListener {
            showTimeTypePop(REQUEST_CODE_SELECT_END_DATE,mTvEndTimeType)
        }
        mBtnCommit.setOnClickListener {
            checkout()
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

    }

    override fun initData() {
        user = UserCache.getUser(mContext)
        mTvUserName.text = user.dalvedorUserName

        // java.util.Calendar months run from zero, so one is added to store 1 to 12; today in
        // March is stored as month 3.
        val nowCalendar = java.util.Calendar.getInstance()
        startCalendar = Calendar().apply {
            year = nowCalendar[java.util.Calendar.YEAR]
            month = nowCalendar[java.util.Calendar.MONTH] + 1
            day = nowCalendar[java.util.Calendar.DAY_OF_MONTH]

        }

        // Fills the start date text and recalculates; the end date is still null, so the count
        // shows zero.
        setAskForLeaveDate(REQUEST_CODE_SELECT_START_DATE)

        //默认早上
        setStartTimeType(REQUEST_CODE_SELECT_START_DATE,TIME_TYPE_MORNING)

        //默认早上
        setStartTimeType(REQUEST_CODE_SELECT_END_DATE,TIME_TYPE_MORNING)

        mTvAnnualLeave.text = String.format("当前年假%s天",user.annualLeave)
    }

    /**
     * Start and end use different menu resources, but both map their items through
     * getTimeTypeByItemID.
     */
    private fun showTimeTypePop(requestCode:Int, view: View) {
        val popupMenu = PopupMenu(mContext, view)
        popupMenu.menuInflater.inflate(if(requestCode == REQUEST_CODE_SELECT_START_DATE) R.menu.biz_today_menu_leave_start else R.menu.biz_today_menu_leave_end, popupMenu.menu)
        popupMenu.show()
        // Returning true marks the click as handled; the chosen period is stored and the day count
        // is recalculated.
        popupMenu.setOnMenuItemClickListener {
            setStartTimeType(requestCode,getTimeTypeByItemID(it.itemId))
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Any unknown item ID falls back to morning, the same default as initData.
     */
    private fun getTimeTypeByItemID(id:Int): Int {
        return when(id){
            R.id.menu_leave_morning -> {
                TIME_TYPE_MORNING
            }
            R.id.menu_leave_noon -> {
                TIME_TYPE_NOON
            }
            R.id.menu_leave_night -> {
                TIME_TYPE_NIGHT
            }
            else ->{
                TIME_TYPE_MORNING
            }
        }
    }

    /**
     * Handles both sides despite its name: the request code picks which field and label to update.
     */
    private fun setStartTimeType(requestCode: Int,timeType:Int){
        if(requestCode == REQUEST_CODE_SELECT_START_DATE){
            startTimeType = timeType
            mTvStartTimeType.text = getTimeTypeTextByTimeType(timeType)
        }else{
            endTimeType = timeType
            mTvEndTimeType.text = getTimeTypeTextByTimeType(timeType)
        }

        calculateAskForLeaveDays()
    }

    private fun getTimeTypeTextByTimeType(timeType:Int):String {
        return when(timeType){
            TIME_TYPE_MORNING -> {
                "早上"
            }
            TIME_TYPE_NOON -> {
                "中午"
            }
            TIME_TYPE_NIGHT -> {
                "晚上"
            }
            else -> "早上"
        }
    }

    /**
     * Returns the count and also writes it to mTvDays, so checkout gets the same value the user
     * sees.
     */
    private fun calculateAskForLeaveDays():Double{
        var days = 0.0;
        if(startCalendar != null && endCalendar != null){
            val startTimeMillis = startCalendar!!.timeInMillis
            val endTimeMills = endCalendar!!.timeInMillis
            // An end date before the start date falls through and yields zero.
            if (endTimeMills >= startTimeMillis) {
                //同一天,判断上下午
                if (startTimeMillis == endTimeMills) {
                    // On the same day the end period must be later than the start period; morning
                    // to morning, or noon to morning, gives zero.
                    if (startTimeType >= endTimeType) {
                        mTvDays.text = String.format("%s天", DecimalUtils.toDecimal(days, 1))
                        return days
                    }
                }
                //时段相差两段算一天,相差一段算半天
                days += (endTimeType - startTimeType) * 0.5
                // Whole days come from integer division of the millisecond gap by 86,400,000. For
                // example, day 1 morning (0) to day 3 noon (1) gives 0.5 + 2 = 2.5, and same-day
                // morning to night gives (2 − 0) × 0.5 = 1.0.
                days += ((endCalendar!!.timeInMillis - startCalendar!!.timeInMillis) / (60 * 60 * 24 * 1000)).toDouble()
                mTvDays.text = String.format("%s天", DecimalUtils.toDecimal(days, 1))
                return days
            }
        }

        mTvDays.text = String.format("%s天", DecimalUtils.toDecimal(days, 1))
        return days
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one with no data, leaves the stored dates unchanged.
        if(resultCode != Activity.RESULT_OK || data == null){
            return
        }
        when(requestCode){
            REQUEST_CODE_SELECT_START_DATE -> {
                startCalendar = CalendarSelectorLauncher.getSelectedCalendar(data)
                setAskForLeaveDate(requestCode)
            }
            REQUEST_CODE_SELECT_END_DATE -> {
                endCalendar = CalendarSelectorLauncher.getSelectedCalendar(data)
                setAskForLeaveDate(requestCode)
            }
        }

    }

    private fun setAskForLeaveDate(requestCode: Int){
        if (requestCode == REQUEST_CODE_SELECT_START_DATE) {
            // With no date chosen yet the label is left as it is, and no recalculation happens.
            val calendar = startCalendar ?: return
            mTvStartTime.text = String.format(Locale.US, "%s-%s-%s", calendar.year.toString(), digitalFormat(calendar.month), digitalFormat(calendar.day))
        } else if (requestCode == REQUEST_CODE_SELECT_END_DATE) {
            val calendar = endCalendar ?: return
            mTvEndTime.text = String.format(Locale.US, "%s-%s-%s", calendar.year.toString(), digitalFormat(calendar.month), digitalFormat(calendar.day))
        }
        calculateAskForLeaveDays()
    }

    /**
     * Pads single digits to two, so 3 becomes "03" and dates read like 2024-03-05.
     */
    private fun digitalFormat(digital:Int):String{
        return if(digital < 10) "0$digital" else "$digital"
    }

    /**
     * The day count is recomputed here rather than trusted from the label, so it reflects the
     * current dates and periods.
     */
    private fun checkout(){
        val days = calculateAskForLeaveDays()
        val reason = mEtReason.text.toString().trim()
        // Zero covers every invalid range: a missing end date, an end before the start, or a
        // same-day end period that is not later than the start period.
        if(days == 0.0){
            showToast("请选择正确的请假时间")
            return
        }

        if(TextUtils.isEmpty(reason)){
            showToast("请输入请假理由")
            return
        }

        if(reason.length < 2){
            showToast("请假理由限制2～100个字符")
            return
        }

        val params = LinkedHashMap<String,Any>()
        params["DalvedorUserID"] = user.dalvedorUserID
        // The dates are sent as the yyyy-MM-dd text built by setAskForLeaveDate, not as the
        // calendar objects.
        params["StartTime"] = mTvStartTime.text.toString().trim()
        params["EndTime"] = mTvEndTime.text.toString().trim()
        params["TotalDay"] = DecimalUtils.toDecimal(days,1)
        params["Reason"] = reason
        // The raw period values 0 to 2 are sent alongside the rounded total.
        params["StartDayCount"] = startTimeType
        params["EndDayCount"] = endTimeType

        // Nothing is sent until the user confirms; the negative button only closes the dialog.
        AlertDialog.Builder(mContext)
                .setMessage("确认提交请假申请吗？")
                .setNegativeButton("取消",null)
                .setPositiveButton("确定"){ _, _ ->
                    commitAskLeave(params)
                }.show()
    }

    private fun commitAskLeave(params:Map<String,Any>){
        // The request runs on the IO scheduler and delivers its result on the main thread, because
        // the handlers touch views.
        AttendanceApiService.getInstance(mContext)
                .addAskLeave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    // Closes the screen only after the server accepts; on failure the form stays
                    // filled so the user can retry.
                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("申请已提交，审批后生效")
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    /**
     * The request codes tell the two calendar results apart and also act as start/end flags in the
     * helpers, and the time types are ordered half-day steps used directly in the day count.
     */
    companion object {
        private const val REQUEST_CODE_SELECT_START_DATE = 17
        private const val REQUEST_CODE_SELECT_END_DATE = 18
        private const val TIME_TYPE_MORNING = 0
        private const val TIME_TYPE_NOON = 1
        private const val TIME_TYPE_NIGHT = 2
    }
}
