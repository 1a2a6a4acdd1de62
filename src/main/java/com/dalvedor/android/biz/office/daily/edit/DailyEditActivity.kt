/*
 * Loads one daily report by record ID, fills an editable form with its counts, template texts,
 * leader comment and read mark, then saves the edited texts and tomorrow's planned amount back to
 * the server. Data moves from initData to loadDailyDetails and then to bindDailyDetails, which
 * stores the response in dailyDetails and sets dateText. The save path and the five count-row
 * click handlers read that shared state afterwards. saveDailyEdit rewrites the stored template
 * records in place and passes a parameter map to submitDailyEdit, whose success closes the screen
 * through finishWithResult. Both network calls run on the IO scheduler, deliver on the main thread
 * and are disposed when the activity is destroyed.
 */
package com.dalvedor.android.biz.office.daily.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.api.router.BusinessOpportunityLauncher
import com.dalvedor.android.biz.customer.api.router.CustomerClueLauncher
import com.dalvedor.android.biz.customer.api.router.CustomerVisitLauncher
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.daily.api.DailyApiService
import com.dalvedor.android.biz.office.daily.event.DailyReadEvent
import com.dalvedor.android.biz.office.daily.model.DailyDetails
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_daily_edit.*
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class DailyEditActivity : BizActivity() {

    /**
     * Record ID read from the launching intent; it is 0 when the extra is absent, and a loaded
     * record whose ID is 0 is shown as a new report.
     */
    private var dailyId: Int = 0
    /**
     * Only bindDailyDetails sets this, and saveDailyEdit and finishWithResult read it, so a load
     * must have succeeded before either of them runs.
     */
    private lateinit var dailyDetails: DailyDetails
    /**
     * Starts as today's date and is replaced by the record's creation date on load; every click
     * handler passes it as both the start and the end of a one-day range.
     */
    private var dateText: String = DateUtils.getCurrentTime(DateUtils.DATE_FORMAT)

    companion object {
        private const val EXTRA_DAILY_ID = "extraDailyID"

        // Builds the intent that opens this screen for the given record ID under EXTRA_DAILY_ID,
        // which initData reads back.
        fun createIntent(context: Context, dailyPaperRecordID: Int): Intent {
            return Intent(context, DailyEditActivity::class.java)
                .apply { putExtra(EXTRA_DAILY_ID, dailyPaperRecordID) }
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_daily_edit

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        // The loading state stays until bindDailyDetails hides it or a failed load switches it to
        // the error view.
        mLoadingView.showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener { saveDailyEdit() }
        mTvTodayVisit.setOnClickListener { v -> onTodayVisitClick(v) }
        mTvTrialMember.setOnClickListener { v -> onTrialMemberClick(v) }
        mTvOldCustomerVisit.setOnClickListener {v -> onOldCustomerVisitClick(v) }
        mTvTodayBusiness.setOnClickListener { v -> onTodayBusinessClick(v) }
        mTvDemoCustomer.setOnClickListener { v -> onDemoCustomerClick(v) }

        val decimalInputWatcher = DecimalInputWatcher()
        mEtTomorrowIntentionTransaction.addTextChangedListener(decimalInputWatcher)
        decimalInputWatcher.setEditText(mEtTomorrowIntentionTransaction)

        // Tapping the empty or error layout repeats the same request with the current dailyId.
        mLoadingView.setOnEmptyLayoutClickListener { loadDailyDetails() }
    }

    /**
     * The three visit-list handlers differ only in the leading integer passed to
     * CustomerVisitLauncher (1, 2 or 3 here); the clue and opportunity handlers pass the date
     * range alone.
     */
    private fun onTodayVisitClick(view: View) {
        // Navigation happens only when Launcher.check() returns true; otherwise the tap does
        // nothing, and the same guard wraps every handler below.
        if (Launcher.check()){
            Launcher.navigation(CustomerVisitLauncher::class.java)
                .startActivity(mContext, 1, dateText, dateText)
        }
    }

    private fun onTrialMemberClick(view: View) {
        if (Launcher.check()){
            Launcher.navigation(CustomerClueLauncher::class.java)
                .startActivity(mContext, dateText, dateText)

        }
    }

    private fun onOldCustomerVisitClick(view: View) {
        if (Launcher.check()){
            Launcher.navigation(CustomerVisitLauncher::class.java)
                .startActivity(mContext, 2, dateText, dateText)
        }
    }

    private fun onTodayBusinessClick(view: View) {
        if (Launcher.check()){
            Launcher.navigation(BusinessOpportunityLauncher::class.java)
                .startActivity(mContext, dateText, dateText)
        }
    }

    private fun onDemoCustomerClick(view: View) {
        if (Launcher.check()){
            Launcher.navigation(CustomerVisitLauncher::class.java)
                .startActivity(mContext, 3, dateText, dateText)
        }
    }

    override fun initData() {
        dailyId = intent.getIntExtra(EXTRA_DAILY_ID, 0)
        loadDailyDetails()
    }

    private fun loadDailyDetails() {
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so neither
        // callback runs against released views.
        DailyApiService.getInstance(mContext).getDailyPaperDetail(dailyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<DailyDetails>() {
                override fun onSuccess(result: DailyDetails) {
                    bindDailyDetails(result)
                }

                override fun onFailure(error: ApiException) {
                    // The error state's layout click, set in initEvent, lets the user retry the
                    // load.
                    mLoadingView.showType(LoadingView.ERROR)
                    showToast(error.message)
                }
            })
    }

    private fun bindDailyDetails(details: DailyDetails) {
        dailyDetails = details

        // A nonzero record ID selects the existing-report branch, and only this branch shows the
        // author name and the saved planned amount, formatted to two decimals.
        if (details.dailyPaperRecordID != 0) {
            mTitleBar.setTitleText("编辑日报")
            mTvUserName.visibility = View.VISIBLE
            mTvUserName.text = details.dalvedorUserName
            mEtTomorrowIntentionTransaction.setText(DecimalUtils.formatDouble(details.tomorrowPlanAchievement, 2))
        } else {
            mTitleBar.setTitleText("写日报")
        }
        mTitleBar.setMenuText("保存")

        // After this step the count-row handlers filter by the record's own creation date instead
        // of today's date.
        dateText = DateUtils.formatDate(dailyDetails.createTime, DateUtils.DATE_FORMAT)
        val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

        if (details.dailyPaperRecordID == 0){
            // New reports take both the date and the weekday from the device clock;
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
            // indexes weekDays from 0 to 6, e.g. Tuesday 3 gives index 2.
            mTvDailyTitle.text = String.format("%s %s", DateUtils.getCurrentTime(DateUtils.DATE_FORMAT),
            weekDays.get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1))
        } else {
            // Existing reports use the creation time; % 7 folds the DateUtils result into 0..6, so
            // a returned 7 lands on index 0 and never overruns the seven-entry array.
            mTvDailyTitle.text = String.format("%s %s", DateUtils.formatDate(details.createTime, DateUtils.DATE_FORMAT),
                weekDays.get(DateUtils.getDayOfWeek(details.createTime, DateUtils.DATE_FORMAT) % 7))
        }

        mTvTodayVisit.text = buildColoredText("今日到访数：", details.dailyVisitCount.toString())
        mTvTrialMember.text = buildColoredText("试用会员数：", details.dailyTrialVipCount.toString())
        mTvOldCustomerVisit.text = buildColoredText("老客户到访：", details.dailyOldCustomerVisitCount.toString())
        mTvTodayBusiness.text = buildColoredText("今日商机数：", details.dailyOpportunityCount.toString())
        mTvDemoCustomer.text = buildColoredText(mContext.getString(R.string.biz_office_text_daily_edit_demo_customer), details.dailyDemoCustomerCount.toString())
        // The transaction row overrides both default colors and shows the amount with two
        // decimals, unlike the plain integer counts above.
        mTvTransaction.text = buildColoredText(mContext.getString(R.string.biz_office_text_daily_edit_deal_transaction),
            DecimalUtils.formatDouble(details.dailyDealAchievement, 2), R.color.color_base_text2, R.color.color_base_text1)

        // Template IDs: 1 = work content, 2 = question, 3 = tomorrow's work plan
        val dailyPaperTemplateList = details.dailyPaperTemplateRecordList
        // A null or empty list leaves the three text fields unchanged, and any template ID outside
        // 1 to 3 is ignored.
        if (dailyPaperTemplateList != null && dailyPaperTemplateList.isNotEmpty()) {
            for (item in dailyPaperTemplateList) {
                when (item.dailyPaperTemplateID) {
                    1 -> mEtWorkContent.setText(item.dailyPaperContent)
                    2 -> mEtQuestion.setText(item.dailyPaperContent)
                    3 -> mEtTomorrowWorkPlan.setText(item.dailyPaperContent)
                }
            }
        }

        // The supervisor review group is only ever made visible here, never hidden, so without a
        // comment it keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(details.leaderComment)) {
            mGroupSupervisorReview.visibility = View.VISIBLE
            mTvSupervisorReview.text = details.leaderComment
        }

        // The read marker shows only for status 1; any other value hides it.
        mIvHaveReadStatus.visibility =
            if (details.leaderReadStatus == 1) View.VISIBLE else View.GONE

        mLoadingView.hide()
    }

    /**
     * Colors the label and the value separately: for a 6-character label and the value "12", the
     * 8-character string gets startTextColor on 0..6 and endTextColor on 6..8. Both color
     * arguments are resource IDs that ContextCompat resolves.
     */
    private fun buildColoredText(startText: String, endText: String, startTextColor: Int = R.color.color_base_text2, endTextColor: Int = R.color.color_1296ff_blue): SpannableString {
        val spannableString = SpannableString(startText + endText)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, startTextColor)), 0, startText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, endTextColor)), spannableString.length - endText.length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun saveDailyEdit() {
        // Capacity 4 matches the four keys put below, and the list capacity of 3 matches the three
        // template IDs.
        val params: MutableMap<String, Any> = HashMap<String, Any>(4)
        val dailyPaperTemplateRecordList = ArrayList<DailyDetails.DailyTemplateRecord>(3)

        // Writes the trimmed field text into the stored records themselves, so dailyDetails holds
        // the edits even if the request fails; records with IDs other than 1 to 3 are left out of
        // the submitted list.
        for (item in dailyDetails.dailyPaperTemplateRecordList) {
            when(item.dailyPaperTemplateID) {
                1 -> {
                    item.dailyPaperContent = mEtWorkContent.text.toString().trim()
                    dailyPaperTemplateRecordList.add(item)
                }
                2 -> {
                    item.dailyPaperContent = mEtQuestion.text.toString().trim()
                    dailyPaperTemplateRecordList.add(item)
                }
                3 -> {
                    item.dailyPaperContent = mEtTomorrowWorkPlan.text.toString().trim()
                    dailyPaperTemplateRecordList.add(item)
                }
            }
        }

        params["dailyPaperRecordID"] = dailyDetails.dailyPaperRecordID
        // The planned amount is sent as trimmed text, not parsed into a number.
        params["tomorrowPlanAchievement"] = mEtTomorrowIntentionTransaction.text.toString().trim()
        params["dailyPaperTemplateRecordList"] = dailyPaperTemplateRecordList
        params["updateType"] = 2
        submitDailyEdit(params)
    }

    private fun submitDailyEdit(params: Map<String, Any>) {
        DailyApiService.getInstance(mContext).updateDailyDetail(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                // The blocking loader shows before the request, and both outcome callbacks dismiss
                // it.
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(result: Any) {
                    dismissLoading()
                    showToast("保存成功")
                    // Only a successful save closes the screen; after a failure the user stays on
                    // the form with their edits.
                    finishWithResult()
                }

                override fun onFailure(error: ApiException) {
                    dismissLoading()
                    showToast(error.message)
                }
            })
    }

    private fun finishWithResult() {
        // RESULT_OK with an empty intent tells the caller that the save succeeded, without
        // returning data.
        setResult(Activity.RESULT_OK, Intent())
        val readEvent = DailyReadEvent(dailyDetails.dailyPaperRecordID, 0)
        // Raises the DailyReadEvent built for this record before the screen closes.
        EventBusUtils.post(readEvent)
        finish()
    }
}
