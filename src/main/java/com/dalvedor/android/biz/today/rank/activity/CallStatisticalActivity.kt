/*
 * Loads one user's call statistics for a selected year from RankRepository and shows a summary
 * line plus one row per month in a RecyclerView. The year picker sets `year` and starts a new
 * load. The time-filter dialog regroups the cached monthly rows into quarter or whole-year rows
 * locally, without a request. Every load captures its year, and callbacks whose year is no longer
 * selected do nothing. The last monthly list is kept in `callStatisticalList`, and derived rows
 * are rebuilt into the reused `callStatisticalFilterList`.
 */
package com.dalvedor.android.biz.today.rank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.rank.adapter.CallStatisticalAdapter
import com.dalvedor.android.biz.today.rank.api.RankRepository
import com.dalvedor.android.biz.today.rank.display.CallTimeFormatter
import com.dalvedor.android.biz.today.rank.model.CallStatistic
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_call_statistical.*
import java.util.Calendar
import java.util.Date

/**
 * Shows a user's call statistics for the selected year and regroups them by month, quarter or
 * year.
 */
class CallStatisticalActivity : BizActivity() {
    private lateinit var mAdCallStatistical: CallStatisticalAdapter
    private var yearFilterDialog: TimePickerView? = null
    private var timeFilterDialog: OptionsBottomDialog? = null

    /**
     * Falls back to 0 when the launching intent carries no USER_ID extra.
     */
    private var userId = 0
    private var statisticalType = 0
    /**
     * Year currently selected in the picker; it is also used to label every derived row.
     */
    private var year = 0
    /**
     * Monthly rows from the last successful load. It is null before any success and after a
     * failure for a different year, which makes handleStatisticTypeData do nothing.
     */
    private var callStatisticalList: MutableList<CallStatistic.CallStatisticModel>? = null
    private val timeFilterList: ArrayList<Options> = ArrayList()
    private var userName: String = ""
    /**
     * Year of the last successful load, 0 until one succeeds; onFailure uses it to decide whether
     * shown rows may stay.
     */
    private var loadedYear = 0
    /**
     * Reused for every regrouping, so it is cleared before it is refilled and then handed to the
     * adapter again.
     */
    private val callStatisticalFilterList: ArrayList<CallStatistic.CallStatisticModel> =
        ArrayList()

    override val layoutId: Int
        get() = R.layout.biz_today_activity_call_statistical

    /**
     * Uses the RecyclerView as receiver so layoutManager and adapter are set on it.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?): Unit = findViewById <RecyclerView> (R.id.mRvCallStatistical).run {
        layoutManager = LinearLayoutManager(getMContext())
        mAdCallStatistical = CallStatisticalAdapter()
        adapter = mAdCallStatistical

    }

    /**
     * The swipe layout is the receiver here, so setOnRefreshListener attaches to it;
     * pull-to-refresh and a tap on the empty layout both start a full reload.
     */
    override fun initEvent(): Unit = findViewById <DalvedorSwipeRefreshLayout> (R.id.mSwipeRefreshLayout).run {
        mTvYearFilter.setOnClickListener { showYearFilter() }
        mTvTimeFilter.setOnClickListener { showTimeFilter() }
        setOnRefreshListener { refresh() }
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }
    }

    /**
     * With the TitleBar as receiver, setTitleText sets the bar title to the user name plus a fixed
     * suffix; the initial year is the current calendar year.
     */
    override fun initData(): Unit = findViewById <TitleBar> (R.id.mTitleBar).run {
        userId = intent.getIntExtra(USER_ID, 0)
        userName = intent.getStringExtra(USER_NAME) ?: ""
        setTitleText(userName + "的通话统计")
        setYearFilter(Calendar.getInstance()[Calendar.YEAR])
        // Posted to the swipe layout so the first load starts from the UI thread's queue after
        // this setup returns.
        mSwipeRefreshLayout.post { refresh() }
    }

    /**
     * Builds the year picker once and reuses it; choosing a date keeps only its year, stores it
     * and reloads.
     */
    private fun showYearFilter() {
        if (yearFilterDialog == null) {
            // The type array enables only the first picker column, so only a year can be chosen.
            yearFilterDialog = TimePickerBuilder(
                getMContext()
            ) { date: Date, _: View? ->
                val instance = Calendar.getInstance()
                instance.time = date
                setYearFilter(instance[Calendar.YEAR])
                refresh()
            }.setType(
                booleanArrayOf(
                    true,
                    false,
                    false,
                    false,
                    false,
                    false
                )
            )
                .setLabel("年", "", "", "", "", "")
                .setContentTextSize(18)
                .setCancelColor(
                    ContextCompat.getColor(
                        getMContext(),
                        R.color.color_base_text3
                    )
                )
                .setSubmitColor(
                    ContextCompat.getColor(
                        getMContext(),
                        R.color.colorPrimary
                    )
                )
                .build()
        }
        // Opens the picker on the selected year; only YEAR is changed, so the other fields keep
        // the current date's values.
        val instance = Calendar.getInstance()
        instance[Calendar.YEAR] = year
        yearFilterDialog!!.setDate(instance)
        yearFilterDialog!!.show()
    }

    /**
     * Keeps the field and the filter label in step; the caller must trigger any reload.
     */
    private fun setYearFilter(year: Int) {
        this.year = year
        mTvYearFilter.text = year.toString()
    }

    /**
     * Fills the three options once, marks the one matching statisticalType and shows a dialog that
     * is created only on first use.
     */
    private fun showTimeFilter() {
        if (timeFilterList.isEmpty()) {
            timeFilterList.add(Options("月度统计", MONTHLY))
            timeFilterList.add(Options("季度统计", QUARTER))
            timeFilterList.add(Options("年度统计", ANNUAL))
        }
        // The option value is cast to Int, so each Options must carry one of the Int codes from
        // the companion.
        for (options in timeFilterList) {
            options.isSelect = options.values as Int == statisticalType
        }
        if (timeFilterDialog == null) {
            timeFilterDialog = OptionsBottomDialog(this)
            // Picking an option updates the label and type, then regroups the cached rows; nothing
            // is fetched.
            timeFilterDialog!!.setData(timeFilterList) { _, position ->
                mTvTimeFilter.text = timeFilterList[position].title
                statisticalType = timeFilterList[position].values as Int
                handleStatisticTypeData()
            }
        }
        timeFilterDialog!!.updateItems(timeFilterList)
        timeFilterDialog!!.show()
    }

    /**
     * A fresh load returns monthly rows, so the filter goes back to monthly to match what the
     * adapter will show.
     */
    private fun resetFilter() {
        statisticalType = MONTHLY
        mTvTimeFilter.text = "月度统计"
    }

    /**
     * Resets the filter, hides any empty or error state and shows the spinner before the request.
     */
    private fun refresh(): Unit = findViewById <DalvedorSwipeRefreshLayout> (R.id.mSwipeRefreshLayout).run {
        resetFilter()
        mLoadingView.hide()
        isRefreshing = true
        getVisitHistoryRecordData()
    }

    /**
     * Requests the selected year's statistics, sets each month's label off the main thread, then
     * delivers on the main thread until the activity is destroyed.
     */
    private fun getVisitHistoryRecordData() {
        // Captured so each callback can tell whether the user picked another year while this
        // request was running.
        val requestYear = year
        RankRepository.getInstance(getMContext()).getCallStatistic(userId, requestYear)
            .map { statistic ->
                for (model in statistic.callMonthlyDataModels) {
                    // Runs on the background thread before delivery and uses the year captured when
                    // the load started, so labels follow the year that triggered the load.
                    model.time = requestYear.toString() + "年" + model.callMonth + "月份"
                }
                statistic
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<CallStatistic>() {

                override fun onSuccess(data: CallStatistic) {
                    // A response for a year that is no longer selected is dropped; the newer
                    // request will update the screen.
                    if (requestYear != year) return
                    loadedYear = requestYear
                    mTvCallCount.text = java.lang.String.format(
                        "%s 中介%d家",
                        CallTimeFormatter.formatSeconds(data.callTimeSecondTotal),
                        data.callCompanyCount
                    )
                    // Cached so later quarter or year views can be derived without another
                    // request; monthly mode shows this list directly.
                    callStatisticalList = data.callMonthlyDataModels
                    mAdCallStatistical.setNewData(data.callMonthlyDataModels)
                    mRvCallStatistical.scrollToPosition(0)
                    if (data.callMonthlyDataModels.isNotEmpty()) {
                        mLoadingView.hide()
                    } else {
                        mLoadingView.showType(LoadingView.EMPTY_DATA)
                    }
                }

                // Errors for a stale year are ignored like stale successes.
                override fun onFailure(e: ApiException) {
                    if (requestYear != year) return
                    showToast(e.message)
                    // Rows already loaded for the same year stay visible; rows of another year
                    // are cleared.
                    if (loadedYear != requestYear) {
                        mTvCallCount.text = "0 中介0家"
                        callStatisticalList = null
                        callStatisticalFilterList.clear()
                        mAdCallStatistical.setNewData(callStatisticalFilterList)
                    }
                    // The error view appears only when no rows remain; same-year rows kept from a
                    // previous load hide it.
                    if (mAdCallStatistical.data.isEmpty()) {
                        mLoadingView.showType(LoadingView.ERROR)
                    }
                }

                override fun onFinish() {
                    // Skipped for stale requests so the spinner keeps running for the request of
                    // the selected year.
                    if (requestYear != year) return
                    mSwipeRefreshLayout.isRefreshing = false
                }
            })
    }

    /**
     * Rebuilds the displayed rows from the cached monthly list according to statisticalType; any
     * value other than MONTHLY or QUARTER gives the annual row.
     */
    private fun handleStatisticTypeData() {
        // Nothing has been loaded yet, or the last load failed for another year, so the current
        // rows are left alone.
        if (callStatisticalList == null) return
        callStatisticalFilterList.clear()
        when (statisticalType) {
            MONTHLY -> {
                getMonthlyStatistic()
            }
            QUARTER -> {
                getQuarterStatistic()
            }
            else -> {
                getAnnualStatistic()
            }
        }
        // Hands the reused list to the adapter and scrolls back to the top for the new grouping.
        mAdCallStatistical.setNewData(callStatisticalFilterList)
        mRvCallStatistical.scrollToPosition(0)
    }

    /**
     * Relabels each cached month with the current year and shows the same model objects again, not
     * copies.
     */
    private fun getMonthlyStatistic() {
        for (model in callStatisticalList!!) {
            model.time = year.toString() + "年" + model.callMonth + "月份"
            callStatisticalFilterList.add(model)
        }
    }

    /**
     * Sums months 1–3, 4–6, 7–9 and 10–12 into four zeroed models labelled with the year, then
     * lists the quarters that isDefault does not flag, fourth quarter first.
     */
    private fun getQuarterStatistic() {
        val quarterOneModel = CallStatistic.CallStatisticModel(
            0,
            0,
            0,
            0,
            0,
            year.toString() + "年第一季度"
        )
        val quarterTwoModel = CallStatistic.CallStatisticModel(
            0,
            0,
            0,
            0,
            0,
            year.toString() + "年第二季度"
        )
        val quarterThreeModel = CallStatistic.CallStatisticModel(
            0,
            0,
            0,
            0,
            0,
            year.toString() + "年第三季度"
        )
        val quarterFourModel = CallStatistic.CallStatisticModel(
            0,
            0,
            0,
            0,
            0,
            year.toString() + "年第四季度"
        )
        // Months outside 1..12 match no branch and are left out of every quarter.
        for (model in callStatisticalList!!) {
            // The summed callTimeSecondAvg values are a placeholder; each listed quarter gets its
            // average recomputed from its totals below.
            when (model.callMonth) {
                1, 2, 3 -> {
                    quarterOneModel.callTimeSecondTotal += model.callTimeSecondTotal
                    quarterOneModel.callTimeSecondAvg += model.callTimeSecondAvg
                    quarterOneModel.callCompanyCount += model.callCompanyCount
                    quarterOneModel.callTimes += model.callTimes
                }
                4, 5, 6 -> {
                    quarterTwoModel.callTimeSecondTotal += model.callTimeSecondTotal
                    quarterTwoModel.callTimeSecondAvg += model.callTimeSecondAvg
                    quarterTwoModel.callCompanyCount += model.callCompanyCount
                    quarterTwoModel.callTimes += model.callTimes
                }
                7, 8, 9 -> {
                    quarterThreeModel.callTimeSecondTotal += model.callTimeSecondTotal
                    quarterThreeModel.callTimeSecondAvg += model.callTimeSecondAvg
                    quarterThreeModel.callCompanyCount += model.callCompanyCount
                    quarterThreeModel.callTimes += model.callTimes
                }
                10, 11, 12 -> {
                    quarterFourModel.callTimeSecondTotal += model.callTimeSecondTotal
                    quarterFourModel.callTimeSecondAvg += model.callTimeSecondAvg
                    quarterFourModel.callCompanyCount += model.callCompanyCount
                    quarterFourModel.callTimes += model.callTimes
                }
            }
        }
        // Example: months 10 and 11 with 600 and 300 seconds over 4 and 2 calls give 900 seconds
        // over 6 calls, and divide2 of 900 by 6 gives an average of 150.
        if (!quarterFourModel.isDefault) {
            callStatisticalFilterList.add(quarterFourModel)
            quarterFourModel.callTimeSecondAvg = DecimalUtils.divide2(
                quarterFourModel.callTimeSecondTotal.toDouble(),
                quarterFourModel.callTimes.toDouble(),
                2
            ).toInt()
        }
        if (!quarterThreeModel.isDefault) {
            callStatisticalFilterList.add(quarterThreeModel)
            quarterThreeModel.callTimeSecondAvg = DecimalUtils.divide2(
                quarterThreeModel.callTimeSecondTotal.toDouble(),
                quarterThreeModel.callTimes.toDouble(),
                2
            ).toInt()
        }
        if (!quarterTwoModel.isDefault) {
            callStatisticalFilterList.add(quarterTwoModel)
            quarterTwoModel.callTimeSecondAvg = DecimalUtils.divide2(
                quarterTwoModel.callTimeSecondTotal.toDouble(),
                quarterTwoModel.callTimes.toDouble(),
                2
            ).toInt()
        }
        if (!quarterOneModel.isDefault) {
            callStatisticalFilterList.add(quarterOneModel)
            quarterOneModel.callTimeSecondAvg = DecimalUtils.divide2(
                quarterOneModel.callTimeSecondTotal.toDouble(),
                quarterOneModel.callTimes.toDouble(),
                2
            ).toInt()
        }
    }

    /**
     * Sums every cached month into one row labelled with the year; unlike the quarter view, all
     * months count, whatever their callMonth.
     */
    private fun getAnnualStatistic() {
        val model = CallStatistic.CallStatisticModel(
            0,
            0,
            0,
            0,
            0,
            year.toString() + "年"
        )
        // callTimeSecondAvg is summed here as well, and that sum stays only when the year has no
        // calls.
        for (m in callStatisticalList!!) {
            model.callTimeSecondTotal += m.callTimeSecondTotal
            model.callTimeSecondAvg += m.callTimeSecondAvg
            model.callCompanyCount += m.callCompanyCount
            model.callTimes += m.callTimes
        }
        // As with the quarters, the average is recomputed from the yearly totals when there are calls.
        if (model.callTimes > 0) {
            model.callTimeSecondAvg = DecimalUtils.divide2(
                model.callTimeSecondTotal.toDouble(),
                model.callTimes.toDouble(),
                2
            ).toInt()
        }
        // The yearly row is always added, even when every total is zero.
        callStatisticalFilterList.add(model)
    }

    companion object {
        private const val USER_ID = "userId"
        private const val USER_NAME = "userName"
        /**
         * Codes compared with each option's value and with statisticalType; they only need to
         * differ from each other.
         */
        private const val MONTHLY = 17

        private const val QUARTER = 18
        private const val ANNUAL = 19

        /**
         * Builds the launch intent with the extras initData reads; the keys are private, so
         * callers go through this method.
         */
        fun createIntent(context: Context, dalvedorUserId: Int, userName: String): Intent {
            val intent = Intent(context, CallStatisticalActivity::class.java)
            intent.putExtra(USER_ID, dalvedorUserId)
            intent.putExtra(USER_NAME, userName)
            return intent
        }
    }
}
