/*
 * Lets the user pick an execution date, optionally switch on a reminder time, and enter a required
 * note, then posts a new follow-up task to the server in one of two modes. Intents from
 * createIntent carry a clue id, owner id and owner type. Intents from commonCreateIntent carry a
 * store-visit key and turn on common mode. The date comes back from the task calendar through
 * onActivityResult into selectedNextExecuteTimeCalendar, which the reminder switch, the time
 * picker and checkInfo all read. checkInfo validates the input, builds the mode's parameter map
 * and calls addClueTask or addCommonTask, and each of these closes the screen on success.
 */
package com.dalvedor.android.biz.customer.clue.details.addtask

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.event.ClueConvertedEvent
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.api.router.CustomerTaskCalendarLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 *
 * 添加线索跟进任务
 */
class CustomerClueAddTaskActivity : BizActivity() {

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_add_task

    /**
     * 线索ID
     */
    private var clueId: Int = 0

    /**
     * 线索负责人ID
     */
    private var clueBelongId: Int = 0

    /**
     * Both values are read from this screen's own intent extras.
     */
    private val commonMode: Boolean by lazy { intent.getBooleanExtra(commonModeExtraKey, false) }
    /**
     * The elvis fallback keeps this non-null when the extra is absent, because the parameter map
     * only takes non-null Any values. It is read only in common mode.
     */
    private val realCompanyStoreVisitPk: String by lazy {
        intent.getStringExtra(realCompanyStoreVisitPkExtraKey) ?: ""
    }

    // 执行时间 日历
    private var selectedNextExecuteTimeCalendar: Calendar? = null

    companion object {

        private const val clueIdExtraKey = "extraClueID"

        private const val clueBelongIdExtraKey = "extraClueBelongID"

        private const val clueBelongTypeExtraKey = "extraClueBelongType"

        /**
         * onActivityResult only handles results carrying this code, so results from other requests
         * are ignored.
         */
        private const val requestCodeCalendar = 16

        private const val commonModeExtraKey = "extraCommonMode"

        private const val realCompanyStoreVisitPkExtraKey = "extraRealCompanyStoreVisitPk"

        /**
         * 添加跟进任务
         */
        fun createIntent(
            context: Context,
            clueID: Int,
            clueBelongID: Int,
            belongType: Int
        ): Intent {
            // Common mode is set to false here, so initData reads the three clue extras below.
            val intent = Intent(context, CustomerClueAddTaskActivity::class.java)
            intent.putExtra(commonModeExtraKey, false)
            intent.putExtra(clueIdExtraKey, clueID)
            intent.putExtra(clueBelongIdExtraKey, clueBelongID)
            intent.putExtra(clueBelongTypeExtraKey, belongType)
            return intent
        }

        fun commonCreateIntent(
            context: Context,
            pkRealCompanyStoreVisit: String
        ): Intent {
            // No clue extras are written, so clueId and clueBelongId keep their default of 0 in
            // this mode.
            val intent = Intent(context, CustomerClueAddTaskActivity::class.java)
            intent.putExtra(commonModeExtraKey, true)
            intent.putExtra(realCompanyStoreVisitPkExtraKey, pkRealCompanyStoreVisit)
            return intent
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

    }

    override fun initEvent() {


        findViewById<AppCompatTextView>(R.id.mTvExecuteTime).setOnClickListener {
            // The calendar opens on the previous selection, or on the current time if nothing has
            // been picked yet. The second argument is 17 in common mode and 19 otherwise. If
            // navigation returns null, the safe call makes the tap do nothing.
            val selectedExecuteCalendar = selectedNextExecuteTimeCalendar
                ?: Calendar.getInstance()
            // The month calendar of the customer tasks is opened through its launcher.
            Launcher.navigation(CustomerTaskCalendarLauncher::class.java)
                ?.startActivityForResult(this, if (commonMode) 17 else 19, selectedExecuteCalendar, requestCodeCalendar)

        }

        findViewById<AppCompatTextView>(R.id.mTvRemindTime).setOnClickListener {
            showRemindTimeDialog()
        }

        // Turning the switch on copies the execution time into the reminder label, but only once a
        // date exists. Turning it off clears the label. Only the switch state, never this label
        // text, is read when the task is submitted.
        findViewById<SwitchCompat>(R.id.mSwitchRemind).setOnCheckedChangeListener { _, isChecked ->

            if (isChecked) {
                if (selectedNextExecuteTimeCalendar != null) {
                    findViewById<AppCompatTextView>(R.id.mTvRemindTime).text =
                        DateUtils.format(
                            selectedNextExecuteTimeCalendar!!.timeInMillis,
                            DateUtils.REMIND_TIME_FORMAT
                        )
                }
            } else {
                findViewById<AppCompatTextView>(R.id.mTvRemindTime).text = ""
            }

        }

        findViewById<AppCompatButton>(R.id.mBtnConfirm).setOnClickListener {

            checkInfo()
        }
    }

    override fun initData() {
        // Common mode hides the tip and returns before the clue extras are read.
        if (commonMode) {
            findViewById<AppCompatTextView>(R.id.mTvAddTaskTips).visibility = View.GONE
            return
        }
        clueId = intent.getIntExtra(clueIdExtraKey, 0)
        clueBelongId = intent.getIntExtra(clueBelongIdExtraKey, 0)

        val clueBelongType = intent.getIntExtra(clueBelongTypeExtraKey, 0)
        // Type 1 gets the "clue already has an owner" text. Every other value, including the
        // default 0 when the extra is missing, gets the "no owner yet" text.
        if (clueBelongType == 1) {
            findViewById<AppCompatTextView>(R.id.mTvAddTaskTips).text =
                "线索已有负责人，新增任务的执行人默认为线索负责人。"
        } else {
            findViewById<AppCompatTextView>(R.id.mTvAddTaskTips).text =
                "线索暂无负责人，新增任务后任务执行人及线索负责人都为当前操作人。"
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results, or results with any other request code, leave the current selection
        // unchanged.
        if (requestCode == requestCodeCalendar && resultCode == Activity.RESULT_OK) {

            if (data == null) {
                return
            }

            // If the extra is missing, this falls back to 0L, which is the epoch.
            val selectedDate = data.getLongExtra(
                "extraSelectedDate",
                0L
            )

            // A fresh calendar replaces the old one. Any reminder time set earlier is dropped, and
            // the time of day becomes whatever selectedDate carries.
            selectedNextExecuteTimeCalendar = Calendar.getInstance()
            selectedNextExecuteTimeCalendar!!.timeInMillis = selectedDate
            findViewById<AppCompatTextView>(R.id.mTvExecuteTime).text =
                DateUtils.format(
                    selectedDate,
                    DateUtils.DATE_FORMAT
                )


            // The reminder label is refreshed only while the switch is on, so it keeps matching
            // the new date.
            if (findViewById<SwitchCompat>(R.id.mSwitchRemind).isChecked) {
                findViewById<AppCompatTextView>(R.id.mTvRemindTime).text =
                    DateUtils.format(
                        selectedDate,
                        DateUtils.REMIND_TIME_FORMAT
                    )
            }

        }
    }

    /**
     * 显示提醒时间选择弹框
     */
    private fun showRemindTimeDialog() {

        // A reminder can only be set relative to a chosen execution date, so the picker is not
        // shown without one.
        if (selectedNextExecuteTimeCalendar == null) {
            showToast("请先选择执行时间")
            return
        }

        // The picked Date replaces the whole calendar value, so the execution time and the
        // reminder time are stored as one value. The type array shows only the hour and minute
        // columns, and the range starts at the current time.
        val pvTime = TimePickerBuilder(
            mContext
        ) { date: Date, v: View? ->
            // 提醒时间，和执行时间同一天
            if (selectedNextExecuteTimeCalendar != null) {
                selectedNextExecuteTimeCalendar!!.time = date
            }

            findViewById<AppCompatTextView>(R.id.mTvRemindTime).text =
                DateUtils.format(
                    selectedNextExecuteTimeCalendar!!.timeInMillis,
                    DateUtils.REMIND_TIME_FORMAT
                )

        }
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel("", "", "", "时", "分", "")
            .setContentTextSize(18)
            .setRangDate(Calendar.getInstance(), null)
            .setCancelColor(ContextCompat.getColor(mContext, R.color.color_base_text3))
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .build()
        // The picker opens on the current selection instead of on the current time.
        pvTime.setDate(selectedNextExecuteTimeCalendar)
        pvTime.show()
    }

    private fun checkInfo() {

        if (selectedNextExecuteTimeCalendar == null) {
            showToast("请选择执行时间")
            return
        }

        // The note is trimmed, so a note of only whitespace counts as empty and is rejected.
        val contentStr = findViewById<AppCompatEditText>(R.id.mEtDescription).text.toString().trim()
        if (TextUtils.isEmpty(contentStr)) {
            showToast("请输入备注")
            return
        }

        // 执行时间
        val nextExecuteTime: String = if (findViewById<SwitchCompat>(R.id.mSwitchRemind).isChecked) {
            // 有提醒，精确到秒
            DateUtils.formatDateTime(selectedNextExecuteTimeCalendar!!.timeInMillis)
        } else {
            // 没有提醒，精确到天
            DateUtils.format(
                selectedNextExecuteTimeCalendar!!.timeInMillis,
                DateUtils.DATE_FORMAT
            ) +
                    " 00:00:00"
        }

        // The time string depends on the switch. With a reminder, formatDateTime sends the full
        // time. Without one, the DATE_FORMAT text is sent with " 00:00:00" appended, so the task
        // lands at midnight. LinkedHashMap keeps the keys in insertion order.
        val paramsMap: MutableMap<String, Any> = LinkedHashMap()

        // The two endpoints use different key names: remindType and executeContent here,
        // remindStatus and content for clues. In both, the reminder flag is 1 when the switch is
        // on and 0 when it is off.
        if (commonMode) {
            paramsMap["executeTime"] = nextExecuteTime
            paramsMap["remindType"] = if (findViewById<SwitchCompat>(R.id.mSwitchRemind).isChecked) 1 else 0
            paramsMap["executeContent"] = contentStr
            paramsMap["pkRealCompanyStoreVisit"] = realCompanyStoreVisitPk
            addCommonTask(paramsMap)
        } else {
            // clueId and clueBelongId come from initData.
            paramsMap["clueID"] = clueId
            paramsMap["executeTime"] = nextExecuteTime
            paramsMap["remindStatus"] = if (findViewById<SwitchCompat>(R.id.mSwitchRemind).isChecked) 1 else 0
            paramsMap["content"] = contentStr
            paramsMap["clueBelongID"] = clueBelongId
            addClueTask(paramsMap)
        }


    }

    /**
     * 添加线索任务
     */
    private fun addClueTask(paramsMap: Map<String, Any>) {
        // The request runs on the IO scheduler, and its callbacks are delivered on the main
        // thread. The subscription is bound to DESTROY, so no callback touches the views after the
        // activity is gone.
        CustomerClueApiService.getInstance(mContext).addClueTask(paramsMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {


                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {

                    dismissLoading()
                    showToast("添加任务成功")
                    // Only the clue path raises ClueConvertedEvent before closing.
                    EventBusUtils.post(ClueConvertedEvent())
                    finish()
                }

                // On failure the screen stays open with its input intact, so the user can correct
                // it and submit again.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }


            })
    }

    /**
     * 添加拜访计划
     */
    private fun addCommonTask(paramsMap: Map<String, Any>) {
        // Same pipeline and lifecycle binding as addClueTask, but against the common-task
        // endpoint.
        CustomerClueApiService.getInstance(mContext).addCommonTask(paramsMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {

                override fun onStart() {
                    showLoading()
                }

                // Unlike the clue path, success here posts no event before finishing.
                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("添加任务成功")
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
