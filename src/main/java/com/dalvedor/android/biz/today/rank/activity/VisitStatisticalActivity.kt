/*
 * Shows one user's visit statistics for a chosen year as a list that can be grouped by month,
 * quarter or whole year. The year picker, pull-to-refresh and a tap on the empty layout all call
 * refresh(), which resets the grouping to monthly and fetches data through RankRepository. On
 * success the raw monthly list is kept in visitStatisticalList and shown. Picking another grouping
 * rebuilds a summed list from that stored data without a new request. A request counter lets only
 * the newest fetch touch the views, and dataYear keeps labels tied to the year the shown data was
 * loaded for.
 */
package com.dalvedor.android.biz.today.rank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.rank.adapter.VisitStatisticalAdapter
import com.dalvedor.android.biz.today.rank.api.RankRepository
import com.dalvedor.android.biz.today.rank.model.VisitStatistic
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_visit_statistical.*
import java.util.Calendar

/**
 * 查看个人到访统计
 */
class VisitStatisticalActivity : BizActivity() {
    /**
     * The extra keys must match those read back in initData. The three grouping constants are only
     * stored as Options values and compared with statisticalType.
     */
    companion object {
        private const val USER_ID = "userId"
        private const val USER_NAME = "userName"

        // 各类型统计对应索引
        private const val MONTHLY = 17
        private const val QUARTER = 18
        private const val ANNUAL = 19
        /**
         * Callers must start the screen through this intent. A missing user id reads back as 0,
         * and a missing name reads back as an empty title prefix.
         */
        fun createIntent(
            context: Context,
            dalvedorUserId: Int,
            userName: String
        ): Intent {
            return Intent(context, VisitStatisticalActivity::class.java).apply {
                putExtra(USER_ID, dalvedorUserId)
                putExtra(USER_NAME, userName)
            }
        }
    }

    private var userId: Int = 0
    /**
     * Holds MONTHLY, QUARTER or ANNUAL once refresh() has run. It starts at 0, which matches no
     * option, so none is marked selected before the first refresh.
     */
    private var statisticalType = 0
    /**
     * The year chosen in the picker. It is also the year sent with the next request.
     */
    private var year = 0
    /**
     * The year of the data on screen. It is set only when a request succeeds, so a year that
     * failed to load never appears in labels.
     */
    private var dataYear = 0
    /**
     * Bumped on each fetch. A callback whose captured value differs belongs to an older request
     * and is ignored.
     */
    private var requestSeq = 0
    /**
     * The raw monthly rows from the last successful load. It stays null until then, which makes
     * handleStatisticTypeData do nothing.
     */
    private var visitStatisticalList: List<VisitStatistic.VisitStatisticModel>? = null
    private val timeFilterList = arrayListOf<Options>()

    private var userName: String = ""
    private lateinit var mAdVisitStatistical: VisitStatisticalAdapter
    /**
     * A reusable buffer for the grouped rows. It is cleared before every regrouping.
     */
    private val visitStatisticalFilterList = arrayListOf<VisitStatistic.VisitStatisticModel>()
    private var yearFilterDialog: TimePickerView? = null
    private var timeFilterDialog: OptionsBottomDialog? = null

    override val layoutId: Int
        get() = R.layout.biz_today_activity_visit_statistical

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvVisitStatistical.run {
            layoutManager = LinearLayoutManager(mContext)
            mAdVisitStatistical = VisitStatisticalAdapter()
            adapter = mAdVisitStatistical
        }
    }

    override fun initEvent() {

        mTvYearFilter.setOnClickListener { showYearFilter() }
        mTvTimeFilter.setOnClickListener { showTimeFilter() }
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }

        //空布局点击事件
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }
    }

    /**
     * Posting refresh() to the swipe layout runs it after the current setup work on the main
     * thread, so the refreshing indicator can be shown.
     */
    override fun initData() {
        userId = intent.getIntExtra(USER_ID, 0)
        userName = intent.getStringExtra(USER_NAME) ?: ""
        mTitleBar.setTitleText("${userName}的到访统计")
        setYearFilter(Calendar.getInstance().get(Calendar.YEAR))
        mSwipeRefreshLayout.post { refresh() }
    }

    private fun showYearFilter() {
        // The picker is built once and reused. Confirming a date keeps only its year and reloads,
        // and reloading also resets the grouping to monthly.
        if (yearFilterDialog == null) {
            // 只选择年份
            yearFilterDialog = TimePickerBuilder(mContext) { date, v ->
                val c = Calendar.getInstance()
                c.time = date
                setYearFilter(c[Calendar.YEAR])
                refresh()
            }
                .setType(booleanArrayOf(true, false, false, false, false, false))
                .setLabel("年", "", "", "", "", "")
                .setContentTextSize(18)
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_base_text3))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .build()
        }
        // Each time the picker opens, it is preset to the year currently selected.
        val c = Calendar.getInstance()
        c.set(Calendar.YEAR, year)
        yearFilterDialog!!.setDate(c)
        yearFilterDialog!!.show()
    }

    private fun setYearFilter(year: Int) {
        this.year = year
        mTvYearFilter.text = year.toString()
    }

    private fun showTimeFilter() {
        // The options are created only once. Their selection flags are recomputed on every open
        // from statisticalType.
        if (timeFilterList.isEmpty()) {
            timeFilterList.add(Options("月度统计", MONTHLY))
            timeFilterList.add(Options("季度统计", QUARTER))
            timeFilterList.add(Options("年度统计", ANNUAL))
        }
        timeFilterList.forEach {
            it.isSelect = (it.values as Int) == statisticalType
        }
        // The selection callback is attached only when the dialog is first created. Later opens
        // just push the updated flags through updateItems.
        if (timeFilterDialog == null) {
            timeFilterDialog = OptionsBottomDialog(this)
            timeFilterDialog!!.setData(timeFilterList) { _, pos ->
                mTvTimeFilter.text = timeFilterList[pos].title
                statisticalType = (timeFilterList[pos].values as Int)
                handleStatisticTypeData()
            }
        }
        timeFilterDialog!!.updateItems(timeFilterList)
        timeFilterDialog!!.show()
    }

    /**
     * A fresh load always shows plain monthly rows, so the label and type are reset to match.
     */
    private fun resetFilter() {
        statisticalType = MONTHLY
        mTvTimeFilter.text = "月度统计"
    }

    private fun refresh() {
        resetFilter()
        mLoadingView.hide()
        mSwipeRefreshLayout.isRefreshing = true
        getVisitHistoryRecordData()
    }

    private fun getVisitHistoryRecordData() {
        // The year and sequence number are captured now, so the callbacks know which request they
        // answer even if the user changes the year meanwhile.
        val requestYear = year
        val seq = ++requestSeq
        RankRepository.getInstance(mContext)
            .getVisitStatistic(userId, year)
            .map { model ->
                with(model) {
                    // This runs on the io thread because of subscribeOn. It labels each monthly
                    // row using the activity's year field.
                    for (monthlyData in visitMonthlyDataModels) {
                        monthlyData.time =
                            "${this@VisitStatisticalActivity.year}年${monthlyData.visitMonth}月份"
                    }
                }
                // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so
                // no callback reaches views that are gone.
                model
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<VisitStatistic>() {
                override fun onSuccess(data: VisitStatistic) {
                    // A stale response is dropped, so a slower old request cannot overwrite newer
                    // data or set dataYear.
                    if (seq != requestSeq) return
                    dataYear = requestYear
                    mTvVisitCount.text =
                        String.format("%d家 - %d次", data.visitStoreCount, data.visitTimes)
                    visitStatisticalList = data.visitMonthlyDataModels
                    mAdVisitStatistical.setList(data.visitMonthlyDataModels)
                    //重新滚动到第一个位置
                    mRvVisitStatistical.scrollToPosition(0)
                    // An empty monthly list switches to the empty layout, and tapping that layout
                    // triggers another refresh.
                    if (data.visitMonthlyDataModels.isNotEmpty()) mLoadingView.hide()
                    else mLoadingView.showType(LoadingView.EMPTY_DATA)
                }

                override fun onFailure(e: ApiException) {
                    if (seq != requestSeq) return
                    // The totals are zeroed, but rows from an earlier load stay on screen. The
                    // error layout appears only when the adapter has nothing to show.
                    mTvVisitCount.text = "0家 - 0次"
                    showToast(e.message)
                    if (mAdVisitStatistical.data.isEmpty()) {
                        mLoadingView.showType(LoadingView.ERROR)
                    }
                }

                override fun onFinish() {
                    // Only the newest request stops the spinner, so an older request finishing
                    // early cannot hide progress for a newer one.
                    if (seq == requestSeq) mSwipeRefreshLayout.isRefreshing = false
                }
            })
    }

    private fun handleStatisticTypeData() {
        // Before any successful load there is nothing to regroup. In that case only the label and
        // type change.
        visitStatisticalList ?: return
        visitStatisticalFilterList.clear()
        // Any value other than MONTHLY or QUARTER falls through to the yearly total.
        when (statisticalType) {
            MONTHLY -> getMonthlyStatistic()
            QUARTER -> getQuarterStatistic()
            else -> getAnnualStatistic()
        }
        mAdVisitStatistical.setList(visitStatisticalFilterList)
        mRvVisitStatistical.scrollToPosition(0)
    }

    /**
     * The original row objects are reused. Their labels are rewritten with dataYear so they match
     * the year the data belongs to.
     */
    private fun getMonthlyStatistic() {
        visitStatisticalList!!.forEach {
            // Labels use the year that the shown data was loaded for.
            it.time = "${dataYear}年${it.visitMonth}月份"
            visitStatisticalFilterList.add(it)
        }
    }

    /**
     * Four zeroed rows collect the sums of six counters from their months. For example, January
     * visitCount 3 and March visitCount 4 give a first-quarter visitCount of 7. Rows with months
     * outside 1 to 12 are ignored.
     */
    private fun getQuarterStatistic() {
        VisitStatistic.VisitStatisticModel(0, 0, 0, 0F, 0F, 0, 0, "${dataYear}年第一季度")
            .also { firstQuarter ->
            VisitStatistic.VisitStatisticModel(0, 0, 0, 0F, 0F, 0, 0, "${dataYear}年第二季度")
                .also { secondQuarter ->
                VisitStatistic.VisitStatisticModel(0, 0, 0, 0F, 0F, 0, 0, "${dataYear}年第三季度")
                    .also { thirdQuarter ->
                        VisitStatistic.VisitStatisticModel(0, 0, 0, 0F, 0F, 0, 0, "${dataYear}年第四季度")
                            .also { fourthQuarter ->
                                visitStatisticalList!!.forEach {
                                    when (it.visitMonth) {
                                        1, 2, 3 -> {
                                            firstQuarter.visitCount += it.visitCount
                                            firstQuarter.outDays += it.outDays
                                            firstQuarter.trainingCount += it.trainingCount
                                            firstQuarter.officeDays += it.officeDays
                                            firstQuarter.visitStoreCount += it.visitStoreCount
                                            firstQuarter.storeInstallCount += it.storeInstallCount
                                        }
                                        4, 5, 6 -> {
                                            secondQuarter.visitCount += it.visitCount
                                            secondQuarter.outDays += it.outDays
                                            secondQuarter.trainingCount += it.trainingCount
                                            secondQuarter.officeDays += it.officeDays
                                            secondQuarter.visitStoreCount += it.visitStoreCount
                                            secondQuarter.storeInstallCount += it.storeInstallCount
                                        }
                                        7, 8, 9 -> {
                                            thirdQuarter.visitCount += it.visitCount
                                            thirdQuarter.outDays += it.outDays
                                            thirdQuarter.trainingCount += it.trainingCount
                                            thirdQuarter.officeDays += it.officeDays
                                            thirdQuarter.visitStoreCount += it.visitStoreCount
                                            thirdQuarter.storeInstallCount += it.storeInstallCount
                                        }
                                        10, 11, 12 -> {
                                            fourthQuarter.visitCount += it.visitCount
                                            fourthQuarter.outDays += it.outDays
                                            fourthQuarter.trainingCount += it.trainingCount
                                            fourthQuarter.officeDays += it.officeDays
                                            fourthQuarter.visitStoreCount += it.visitStoreCount
                                            fourthQuarter.storeInstallCount += it.storeInstallCount
                                        }
                                    }
                                }
                                // Quarters are added newest first, from the fourth to the first.
                                // Any quarter whose isDefault() returns true is left out, so the
                                // list can end up empty.
                                if (!fourthQuarter.isDefault()) {
                                    visitStatisticalFilterList.add(fourthQuarter)
                                }
                                if (!thirdQuarter.isDefault()) {
                                    visitStatisticalFilterList.add(thirdQuarter)
                                }
                                if (!secondQuarter.isDefault()) {
                                    visitStatisticalFilterList.add(secondQuarter)
                                }
                                if (!firstQuarter.isDefault()) {
                                    visitStatisticalFilterList.add(firstQuarter)
                                }
                            }
                    }
            }
        }
    }

    /**
     * All rows are summed into one row labelled with dataYear, whatever their month. This row is
     * always added, even when every total is zero.
     */
    private fun getAnnualStatistic() {
        VisitStatistic.VisitStatisticModel(0, 0, 0, 0F, 0F, 0, 0, "${dataYear}年")
            .also { year ->
            visitStatisticalList!!.forEach {
                year.visitCount += it.visitCount
                year.outDays += it.outDays
                year.trainingCount += it.trainingCount
                year.officeDays += it.officeDays
                year.visitStoreCount += it.visitStoreCount
                year.storeInstallCount += it.storeInstallCount
            }
            visitStatisticalFilterList.add(year)
        }
    }
}
