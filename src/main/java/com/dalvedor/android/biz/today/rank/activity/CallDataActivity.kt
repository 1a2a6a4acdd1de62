/*
 * Shows one user's call records for a single day, with totals in a list header, and lets the user
 * change the day, play a recording, dial a customer or open company details. The day lives in
 * filterTime: the date picker, the call-history screen result and pull-to-refresh all lead through
 * refresh or fetchCallData to one repository request for that userId and day. A successful
 * response fills the adapter and header through showCallRecords. The recording player is paused in
 * onPause and released in onDestroy.
 */
package com.dalvedor.android.biz.today.rank.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.TimeUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.rank.adapter.CallDataAdapter
import com.dalvedor.android.biz.today.rank.api.RankRepository
import com.dalvedor.android.biz.today.rank.display.CallTimeFormatter
import com.dalvedor.android.biz.today.rank.model.CallRecord
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_call_data.*
import kotlinx.android.synthetic.main.biz_today_layout_call_data_header.view.*
import java.util.Calendar

class CallDataActivity : BizActivity() {

    companion object {
        private const val USER_ID = "userId"
        private const val USER_NAME = "userName"
        /**
         * Matched in onActivityResult so that only a result from the call-history screen changes
         * the day.
         */
        private const val REQUEST_CODE_CALL_HISTORY = 17

        /**
         * Builds the only intent this screen reads; initData takes userId (default 0) and userName
         * (default empty) back out of these extras.
         */
        fun createIntent(context: Context, dalvedorUserId: Int, userName: String): Intent {
            val intent = Intent(context, CallDataActivity::class.java)
            intent.putExtra(USER_ID, dalvedorUserId)
            intent.putExtra(USER_NAME, userName)
            return intent
        }
    }

    private var userId = 0
    private var userName = ""
    private lateinit var callDataAdapter: CallDataAdapter
    private lateinit var headView: View
    /**
     * Starts as today's date in DEFAULT_YMD form; the picker, the request and the header label all
     * read and write this same string.
     */
    private var filterTime = TimeUtils.getNowString(TimeUtils.DEFAULT_YMD)
    private var timePickerView: TimePickerView? = null
    private var playingUrl = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_call_data

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // 列表
        mRvCallData.layoutManager = LinearLayoutManager(mContext)
        callDataAdapter = CallDataAdapter()
        mRvCallData.adapter = callDataAdapter
        // Inflated against the list's parent without attaching, so the adapter alone places it as
        // the header; showCallRecords writes the totals into it.
        headView = layoutInflater.inflate(R.layout.biz_today_layout_call_data_header, mRvCallData.parent as ViewGroup, false)
        // 添加列表头部
        callDataAdapter.addHeaderView(headView)
    }

    override fun initEvent() {
        // 查看通话记录列表
        mTitleBar.setOnMenuClickListener {
            // The history screen gets the same user and may hand back a chosen day, which
            // onActivityResult applies.
            startActivityForResult(CallHistoryActivity.companion.createIntent(mContext, userId, userName), REQUEST_CODE_CALL_HISTORY)
        }

        // 选择日期
        mLlTimeFilter.setOnClickListener { _ ->
            showTimePicker()
        }

        // 列表刷新
        mSwipeRefreshLayout.setOnRefreshListener { fetchCallData() }

        // 重试
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }

        // 点击列表条目(查看公司详情)
        callDataAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val callRecord = callDataAdapter.getItem(position)
            // Both city and company must be present before the details screen is opened, otherwise
            // only a toast is shown.
            if (TextUtils.isEmpty(callRecord.getCity()) || TextUtils.isEmpty(callRecord.getCompany())) {
                showToast("暂无公司信息")
                return@OnItemClickListener
            }

            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher::class.java)
                        .startActivity(mContext, callRecord.getPKCompany(), callRecord.getCompany())
            }
        })

        // 点击条目下元素（播放录音/打电话）
        callDataAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val callRecord = callDataAdapter.getItem(position)
            when (view.id) {
                R.id.mTvCallTimeSeconds -> { // 播放录音
                    if (!TextUtils.isEmpty(callRecord.getRecordUrl())) {
                        mRecordingMedia.play(callRecord.getRecordUrl())
                        playingUrl = callRecord.getRecordUrl()
                        // Every record's playing flag is cleared before the tapped one is set, so
                        // after notifyDataSetChanged only one row shows as playing.
                        callDataAdapter.data.forEach { it.setPlaying(false) }
                        callRecord.setPlaying(true)
                        callDataAdapter.notifyDataSetChanged()
                    }
                }
                R.id.mTvCellphone -> { // 拨打电话
                    AppUtils.callPhone(mContext, callRecord.getCustomerCellphone())
                }
            }
        })
    }

    override fun initData() {
        userId = intent.getIntExtra(USER_ID, 0)
        userName = intent.getStringExtra(USER_NAME) ?: ""

        mTvTimeFilter.text = filterTime
        mTvUserName.text = userName

        // 加载数据
        mSwipeRefreshLayout.post { refresh() }
    }

    private fun showTimePicker() {
        // The picker is built once and reused; later calls only reset its date and show it again.
        if (timePickerView == null) {
            // 弹出日期选择器
            timePickerView = TimePickerBuilder(this, { date, _ ->
                // 更新条件并刷新呼转销列表
                val time = TimeUtils.stringFormat(date, TimeUtils.DEFAULT_YMD)
                updateData(time)
            })
                    .setType(booleanArrayOf(true, true, true, false, false, false)) // 显示年月日
                    .setLabel("年", "月", "日", "", "", "")
                    .setContentTextSize(18)
                    .setCancelColor(Color.BLACK)
                    .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build()
        }

        // Preselects the day currently in filterTime, so the wheel opens on the day being shown
        // rather than on today.
        val calendar = Calendar.getInstance()
        calendar.time = TimeUtils.string2Date(filterTime, TimeUtils.DEFAULT_YMD)
        timePickerView!!.setDate(calendar) // 设置中间条目
        timePickerView!!.show()
    }

    private fun updateData(time: String) {
        filterTime = time
        refresh()
    }

    private fun refresh() {
        mLoadingView.hide()
        // 显示刷新状态
        mSwipeRefreshLayout.isRefreshing = true
        // 重新获取呼销数据
        fetchCallData()
    }

    private fun fetchCallData() {
        // Captures the day this request was sent for, so a late reply can be matched against the
        // day now selected.
        val requestedTime = filterTime
        RankRepository.getInstance(mContext)
                .getCallRecordByDay(userId, filterTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<CallRecord>>() {
                    override fun onSuccess(data: List<CallRecord>) {
                        // Drops a reply that belongs to an older day, for example when the picker
                        // changed filterTime while the previous request was still in flight.
                        if (requestedTime != filterTime) return
                        showCallRecords(data)
                        mLoadingView.hide()
                    }

                    override fun onFailure(e: ApiException) {
                        // A failure resets the company count to 0 but leaves the list and header
                        // as they were.
                        mTvVisitCount.text = String.format("%d家", 0)
                        showToast(e.message)
                        // The error layout, whose click retries through refresh, only replaces an
                        // empty list; rows already shown stay visible.
                        if (callDataAdapter.data.isEmpty()) {
                            mLoadingView.showType(LoadingView.ERROR)
                        }
                    }

                    // Stops the spinner that refresh or the pull gesture started, for success and
                    // failure alike.
                    override fun onFinish() {
                        mSwipeRefreshLayout.isRefreshing = false
                    }
                })
    }

    private fun showCallRecords(callRecords: List<CallRecord>) {
        mTvTimeFilter.text = filterTime

        // 统计去重后的客户数量
        val companyMap = HashMap<String, CallRecord>()
        // Keyed by company, so later records overwrite earlier ones; records for companies A, A
        // and B leave 2 keys and the label reads "2家".
        callRecords.forEach { companyMap[it.getPKCompany()] = it }
        // Entries under these two keys are removed before counting, so they never add to the
        // company total.
        companyMap.remove("")
        companyMap.remove("00000000-0000-0000-0000-000000000000")
        mTvVisitCount.text = String.format("%d家", companyMap.size)

        callDataAdapter.setList(callRecords)
        // Jumps back to the top, because a new day's list can be shorter than the scrolled
        // position of the old one.
        mRvCallData.scrollToPosition(0)

        // 统计通话总时长、数量和接通量
        var totalSeconds = 0
        var connectNum = 0
        callRecords.forEach {
            totalSeconds += it.getCallTimeSeconds()
            // Only records whose call type is 0 count as connected for the rate below.
            if (it.getCallType() == 0) {
                connectNum++
            }
        }

        headView.mTvCallTotalTime.text = CallTimeFormatter.formatSeconds(totalSeconds)// 总时长
        headView.mTvCallCount.text = callRecords.size.toString() // 总次数

        // 平均时长
        if (totalSeconds > 0 && callRecords.isNotEmpty()) {
            // Integer division drops the remainder: 125 seconds over 2 records gives 62 seconds.
            headView.mTvCallAverageTime.text = CallTimeFormatter.formatSeconds(totalSeconds / callRecords.size) // 平均时长
        } else {
            headView.mTvCallAverageTime.text = "0"
        }

        // 接通率
        if (connectNum > 0 && callRecords.isNotEmpty()) {
            // Example: 3 connected out of 4 records gives 3 / 4 * 100 = 75.0, formatted to 2
            // decimals with a literal percent sign appended.
            headView.mTvCallingRate.text = String.format("%s%%", DecimalUtils.formatFloat(connectNum.toFloat() / callRecords.size * 100, 2))
        } else {
            headView.mTvCallingRate.text = String.format("%s%%", DecimalUtils.formatDouble(0.0, 2))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_CALL_HISTORY -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The history screen's chosen day replaces the filter and triggers a reload
                    // for it.
                    filterTime = data!!.getStringExtra("selectedTime")
                    refresh()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the screen leaves the foreground.
        mRecordingMedia.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released when the screen is destroyed.
        mRecordingMedia.release()
    }
}
