/*
 * Screen for requesting advanced management of a company: the user picks an end date and enters a
 * reason, then submits them from the title bar menu. initData reads the company key and last
 * business time from the intent that createIntent builds. The date picker's upper bound depends on
 * that last time. The picker stores the chosen date in the endTime field, which the menu handler
 * checks and sends through CompanyApiService on an IO thread, handling the response on the main
 * thread.
 */
package com.dalvedor.android.biz.customer.company.business.member.enablemenage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.ChronoUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.business.member.MemberFragment
import com.hjq.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_enable_manage.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.HashMap

class EnableManageActivity : BizActivity() {

    private var pkCompany: String = ""
    /**
     * Full formatted date from the picker. It stays empty until a date is picked, and submission
     * refuses an empty value.
     */
    private var endTime: String = ""
    /**
     * Date string passed in through the intent. It may be null or empty, and both cases fall back
     * to the 15-day default range.
     */
    private var lastBusinessTime: String? = null

    override val layoutId: Int
        get() = R.layout.activity_enable_manage

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tv_end_time.setOnClickListener {
            hideKeyboard()
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            // Null when the extra is missing or empty; otherwise a midnight time is appended so
            // the date can be parsed as a date-time.
            val lastTime = lastBusinessTime?.takeIf { it.isNotEmpty() }?.let { it + " 00:00:00" }
            // Lazy, so parsing happens only when the if below reaches it, after the lastTime ==
            // null check has short-circuited on null.
            val days by lazy { DateUtils.getTimeSpan(lastTime, DateUtils.getCurrentDateTime(), ChronoUtils.DateUnit.DAY) }
            val end = Calendar.getInstance()
            val e by lazy {
                end.time = DateUtils.parseDate(lastTime)
                DateUtils.compareDate(end, Calendar.getInstance())
            }
            // Upper bound of the picker: 15 days by default, otherwise the day difference capped at one year
            if (lastTime == null || days < 15 || e <= 0) {
                endDate.add(Calendar.DAY_OF_MONTH, 15)
            } else if (days < 365) {
                endDate.add(Calendar.DAY_OF_MONTH, days.toInt())
            } else {
                endDate.add(Calendar.YEAR, 1)
            }

            val timePicker = TimePickerBuilder(mContext) { date, _ ->
                endTime = DateUtils.formatDate(date)
                // The label shows only the first 10 characters, while the endTime field keeps the
                // full string that is submitted.
                tv_end_time.text = endTime.subSequence(0, 10)
            }
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("", "月", "日", "", "", "")
                    .setContentTextSize(18)
                    .setRangDate(startDate, endDate)
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.color_base_text3))
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                    .build()
            val date = DateUtils.getCurrentDateTime()
            // This local shadows the field. The picker opens on the date already shown in the
            // label, or on now if nothing has been picked.
            val endTime = if (!DateUtils.isEmpty(tv_end_time.text)) tv_end_time.text.toString() else date
            startDate.time = DateUtils.parseDate(endTime)
            timePicker.setDate(startDate)
            timePicker.show()
        }
    }

    override fun initEvent() {

        mTitleBar.setOnMenuClickListener {
            val reason = et_apply_for_reason.text.toString()

                // The checks run in order, and the first one that fails shows its message and
                // aborts the submit.
                when {
                    endTime.isEmpty() -> {
                        ToastUtils.show("时间不能为空")
                        return@setOnMenuClickListener
                    }
                    reason.isBlank() -> {
                        ToastUtils.show("申请理由不能为空")
                        return@setOnMenuClickListener
                    }
                    reason.length > 500 -> {
                        ToastUtils.show("申请理由不能大于500字")
                        return@setOnMenuClickListener
                    }
                    else -> {
                        val map: HashMap<String, String> = HashMap()
                        map["pkCompany"] = pkCompany
                        map["endTime"] = endTime
                        map["description"] = reason
                        CompanyApiService.getInstance(mContext).enableAdvancedManage(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : RespHandler<Any>() {
                                    override fun onSuccess(data: Any) {
                                        ToastUtils.show("操作成功")
                                        // The screen closes only on success, so after a failure
                                        // the user can edit the form and retry.
                                        finish()
                                    }

                                    override fun onFailure(e: RespException) {
                                        ToastUtils.show(e.message)
                                    }

                                    override fun onFinish() {
                                        // The member list event is posted from onFinish rather
                                        // than onSuccess.
                                        EventBus.getDefault().post(MemberFragment.MemberMessageEvent())
                                    }
                                })
                    }
                }
            }
    }

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val LAST_BUSINESS_TIME = "lastBusinessTime"
        /**
         * Use this to start the screen. A null lastBusinessTime gives the default 15-day picker
         * range.
         */
        fun createIntent(context: Context, pkCompany: String, lastBusinessTime: String?): Intent {
            return Intent(context, EnableManageActivity::class.java).apply {
                putExtra(EXTRA_PK_COMPANY, pkCompany)
                putExtra(LAST_BUSINESS_TIME, lastBusinessTime)
            }
        }
    }

    /**
     * Called before the picker opens so the soft keyboard from the reason field does not cover it.
     * Nothing happens when no view has focus.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun initData() {
        // A missing company extra becomes an empty string, which is still sent as pkCompany.
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        lastBusinessTime = intent.getStringExtra(LAST_BUSINESS_TIME)
    }
}
