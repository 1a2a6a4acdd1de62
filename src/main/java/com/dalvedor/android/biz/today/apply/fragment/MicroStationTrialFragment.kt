/*
 * Shows a paged list of micro-station trial requests, lets the user approve or refuse each one,
 * and filters the list by a tapped city. A refresh resets the page to 1, bumps a sequence counter
 * and turns on the swipe spinner before getHouseTrialData fetches the page. Load-more calls the
 * same fetch, and the response handler replaces the list while the spinner shows and appends
 * otherwise. Responses whose captured sequence is older than the current one are dropped, so a
 * stale page cannot land after a newer refresh. Approving or refusing posts a status, then
 * broadcasts a HomeRefreshEvent and reloads.
 */
package com.dalvedor.android.biz.today.apply.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent
import com.dalvedor.android.biz.today.apply.activity.TrialApplyActivity
import com.dalvedor.android.biz.today.apply.adapter.MicroStationTrialAdapter
import com.dalvedor.android.biz.today.apply.api.TrialApplyApiService
import com.dalvedor.android.biz.today.apply.model.MicroStationTrial
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_fragment_trial_apply.*

class MicroStationTrialFragment : BizFragment() {
    private lateinit var mAdMicroStation: MicroStationTrialAdapter
    // 用户ID
    private var dalvedorUserId: Int = 0
    // Empty means no city filter; a tapped city label sets it, and pull-to-refresh clears it.
    private var pkCity = ""
    // 1-based page sent with the next fetch; it advances only after a page that still leaves items
    // to load.
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    override val layoutId: Int
        get() = R.layout.biz_today_fragment_trial_apply

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvTrialApply.layoutManager = LinearLayoutManager(mContext)
        mAdMicroStation = MicroStationTrialAdapter()
        mRvTrialApply.adapter = mAdMicroStation
    }

    override fun initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh drops the city filter, while the empty-layout retry below keeps it.
            pkCity = ""
            refresh()
        }

        mLoadingView.setOnEmptyLayoutClickListener { refresh() }

        mAdMicroStation.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val model = mAdMicroStation.getItem(position) as MicroStationTrial.MicroStationTrialModel
            // Navigation to the company details happens only when Launcher.check() returns true.
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext, model.PKCompany, model.company)
            }
        })
        mAdMicroStation.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val model = mAdMicroStation.getItem(position) as MicroStationTrial.MicroStationTrialModel
            when (view.id) {
                R.id.mTvCity -> {
                    pkCity = model.PKCity
                    // During a running refresh no new request is sent, so the new pkCity is used
                    // by whichever fetch runs next.
                    if (!mSwipeRefreshLayout.isRefreshing) {
                        refresh()
                    }
                }
                R.id.mTvApproval -> // 通过
                {
                    AlertDialog.Builder(mContext)
                            .setMessage("确认批准该用户的演示申请吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定") { _, _ -> execute(model.requestID, 1) }
                            .show()
                }
                R.id.mTvRefused -> // 拒绝
                {
                    AlertDialog.Builder(mContext)
                            .setMessage("确认拒绝该用户的演示申请？拒绝后请告之具体原因。")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定") { _, _ -> execute(model.requestID, 2) }
                            .show()
                }
                R.id.mTvCompanyCellphone -> AppUtils.callPhone(mContext, model.companyCellphone)
                else -> {
                }
            }
        })

        mAdMicroStation.loadMoreModule.setOnLoadMoreListener { getHouseTrialData() }
    }

    override fun initData() {
        dalvedorUserId = UserCache.getUserID(mContext)
        // Posting runs the first refresh on a later pass of the main thread, after initialization
        // has returned.
        mSwipeRefreshLayout.post { refresh() }
    }

    /**
     * 下拉刷新
     */
    private fun refresh() {
        pageIndex = 1
        // Bumping the counter makes any request still in flight stale, including a pending
        // load-more.
        requestSeq++
        mLoadingView.hide()
        // handleHouseTrialData and handleFailureData read isRefreshing to tell a refresh from a
        // load-more, so it must be set before the fetch starts.
        mSwipeRefreshLayout.isRefreshing = true
        getHouseTrialData()
    }

    private fun getHouseTrialData() {
        // Captured when the request is sent; both callbacks compare it with the current counter.
        val seq = requestSeq
        TrialApplyApiService.getInstance(mContext)
                .getMicroStationTrial(dalvedorUserId, pageIndex, pkCity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object : RespHandler<MicroStationTrial>() {

                    override fun onSuccess(data: MicroStationTrial) {
                        if (seq != requestSeq) return
                        handleHouseTrialData(data)
                    }

                    override fun onFailure(e: RespException) {
                        if (seq != requestSeq) return
                        handleFailureData(e)
                    }
                })
    }

    private fun handleHouseTrialData(data: MicroStationTrial) {
        (activity as TrialApplyActivity).updateTotalCount(data.totalCount)
        if (mSwipeRefreshLayout.isRefreshing) {
            // 刷新
            mAdMicroStation.setList(data.trialRequestModels)
            mRvTrialApply.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            // 加载更多
            mAdMicroStation.addData(data.trialRequestModels)
        }

        // With 10 items per page and totalCount 23: 10 < 23 moves to page 2, 20 < 23 moves to page
        // 3, then 23 is not below 23 and loading ends.
        if (mAdMicroStation.data.size < data.totalCount) {
            mAdMicroStation.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // The flag is true when fewer than five items exist in total, which in the adapter
            // library hides the end-of-list footer.
            mAdMicroStation.loadMoreModule.loadMoreEnd(data.totalCount < 5)
        }

        if (!mAdMicroStation.data.isEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun handleFailureData(e: RespException) {
        // A failed refresh only stops the spinner; a failed load-more marks the footer as failed
        // so it can be retried.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdMicroStation.loadMoreModule.loadMoreFail()
        }

        // The error view replaces the list only when nothing is loaded; otherwise the rows stay
        // and only the toast appears.
        if (mAdMicroStation.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }

        showToast(e.message)
    }

    private fun execute(requestId: Int, status: Int) {
        val params = HashMap<String, Any>()
        params.put("requestID", requestId)
        // 1:通过; 2:不通过
        params.put("status", status)
        // Read from UserCache in initData; it stays 0 until then.
        params.put("dalvedorUserID", dalvedorUserId)

        TrialApplyApiService.getInstance(mContext)
                .executeMicroStation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        EventBusUtils.post(HomeRefreshEvent())
                        // Reloads page 1 with the current city filter, so the handled request
                        // shows its new state.
                        refresh()
                    }

                    override fun onFailure(e: RespException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    companion object {

        fun newInstance(): MicroStationTrialFragment {
            return MicroStationTrialFragment()
        }
    }
}
