/*
 * Lists VIP house trial requests for the cached user page by page, optionally filtered to one
 * city. `refresh` resets to page one, increments `requestSeq`, hides the loading view and shows
 * the spinner. `getHouseTrialData` then fetches the current page and drops replies from older
 * sequences, and `handleHouseTrialData` replaces or appends depending on whether the spinner is
 * on. A city tap narrows the list, pull-to-refresh clears the filter, approve and refuse open the
 * handle screen for a result, and the phone fields dial. Every reply also updates the parent
 * activity's tab count.
 */
package com.dalvedor.android.biz.today.apply.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.apply.activity.HouseTrialHandleActivity
import com.dalvedor.android.biz.today.apply.activity.TrialApplyActivity
import com.dalvedor.android.biz.today.apply.adapter.HouseTrialAdapter
import com.dalvedor.android.biz.today.apply.api.TrialApplyApiService
import com.dalvedor.android.biz.today.apply.model.HouseTrial
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_fragment_trial_apply.*

/**
 * VIP房源试用申请：批准或拒绝在 HouseTrialHandleActivity 填写理由，处理成功后列表从第一页重新加载。
 */
class HouseTrialFragment : BizFragment() {
    // This is created in `initView`, and every listener and loader reads it afterwards.
    private lateinit var mAdHouseTrial: HouseTrialAdapter
    // 用户ID
    private var dalvedorUserId: Int = 0
    // 0: all cities
    private var cityId = 0
    // This is the 1-based page the next fetch asks for. It advances only while more items remain.
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    override val layoutId: Int
        get() = R.layout.biz_today_fragment_trial_apply

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // These views come from the layout's synthetic properties, which are valid only while the
        // view exists.
        mRvTrialApply.layoutManager = LinearLayoutManager(mContext)
        mAdHouseTrial = HouseTrialAdapter()
        mRvTrialApply.adapter = mAdHouseTrial
    }

    override fun initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh clears the city filter. Tapping a city sets it instead.
            cityId = 0
            refresh()
        }

        mLoadingView.setOnEmptyLayoutClickListener { refresh() }

        // A row tap opens company details only when `Launcher.check()` passes.
        mAdHouseTrial.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val model = mAdHouseTrial.getItem(position)
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext, model.pkCompany, model.company)
            }
        })
        mAdHouseTrial.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val model = mAdHouseTrial.getItem(position)
            when (view.id) {
                R.id.mTvCity -> {
                    cityId = model.cityID
                    // A city tap while the spinner is on changes `cityId` but starts no new
                    // request.
                    if (!mSwipeRefreshLayout.isRefreshing) {
                        refresh()
                    }
                }
                // Approve and refuse open the same screen with a different type. A handled result
                // comes back through `onActivityResult`.
                R.id.mTvApproval -> // 批准
                    startActivityForResult(HouseTrialHandleActivity.createIntent(mContext, model, HouseTrialHandleActivity.TYPE_APPROVAL), REQUEST_CODE_HANDLE)
                R.id.mTvRefused -> // 拒绝
                    startActivityForResult(HouseTrialHandleActivity.createIntent(mContext, model, HouseTrialHandleActivity.TYPE_REFUSED), REQUEST_CODE_HANDLE)
                R.id.mTvCellphone -> AppUtils.callPhone(mContext, model.cellphone)
                R.id.mTvCompanyCellphone -> AppUtils.callPhone(mContext, model.companyCellphone)
                else -> {
                }
            }
        })

        // Load-more fetches the next page without changing `requestSeq`, so a later `refresh`
        // invalidates it.
        mAdHouseTrial.loadMoreModule.setOnLoadMoreListener { getHouseTrialData() }
    }

    override fun initData() {
        // The user ID is read once here and used by every request the fragment sends.
        dalvedorUserId = UserCache.getUserID(mContext)
        // The first `refresh` is queued on the layout's message queue rather than run at once, so
        // the spinner is turned on after the view is attached.
        mSwipeRefreshLayout.post { refresh() }
    }

    // HouseTrialHandleActivity sets RESULT_OK once the request is handled.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a handled request triggers a reload from page one. Cancelling the handle screen
        // leaves the list as it is.
        if (requestCode == REQUEST_CODE_HANDLE && resultCode == Activity.RESULT_OK) {
            refresh()
        }
    }

    /**
     * 下拉刷新
     */
    private fun refresh() {
        // `refresh` hides the error or empty view first, so the spinner is what shows while
        // reloading.
        pageIndex = 1
        requestSeq++
        mLoadingView.hide()
        mSwipeRefreshLayout.isRefreshing = true
        getHouseTrialData()
    }

    private fun getHouseTrialData() {
        // The sequence current at request time is captured so the stale checks below can compare
        // against it.
        val seq = requestSeq
        TrialApplyApiService.getInstance(mContext)
                .getVIPHouseTrial(dalvedorUserId, pageIndex, cityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object : RespHandler<HouseTrial>() {

                    override fun onSuccess(data: HouseTrial) {
                        // A reply from before the latest `refresh` is discarded.
                        if (seq != requestSeq) return
                        handleHouseTrialData(data)
                    }

                    override fun onFailure(e: RespException) {
                        if (seq != requestSeq) return
                        handleFailureData(e)
                    }
                })
    }

    private fun handleHouseTrialData(data: HouseTrial) {
        (activity as TrialApplyActivity).updateTotalCount(TrialApplyActivity.POSITION_VIP_HOUSE, data.totalCount)
        // The list may come back null.
        val models = data.trialRequestModels ?: emptyList()
        // When the spinner is on, this reply answers a `refresh`: it replaces the list and jumps
        // back to the top.
        if (mSwipeRefreshLayout.isRefreshing) {
            // 刷新
            mAdHouseTrial.setList(models)
            mRvTrialApply.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            // 加载更多
            mAdHouseTrial.addData(models)
        }

        // Paging is decided by the server total. For example, with a total of 23, pages of 10
        // leave 10 and then 20 rows, which is below 23, so `pageIndex` advances. After 23 rows
        // loading ends, and the flag passed is true only when the total is under 5.
        if (mAdHouseTrial.data.size < data.totalCount) {
            mAdHouseTrial.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            mAdHouseTrial.loadMoreModule.loadMoreEnd(data.totalCount < 5)
        }

        // The empty view shows only when the list has no rows after this page.
        if (!mAdHouseTrial.data.isEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun handleFailureData(e: RespException) {
        // A failed refresh only stops the spinner. A failed load-more is marked as failed so the
        // footer lets the user retry.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdHouseTrial.loadMoreModule.loadMoreFail()
        }

        // The error view appears only when there is nothing to show. Rows that are already loaded
        // stay visible.
        if (mAdHouseTrial.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }

        showToast(e.message)
    }

    companion object {
        /**
         * `onActivityResult` matches this code to know the result came from
         * `HouseTrialHandleActivity`.
         */
        private const val REQUEST_CODE_HANDLE = 1

        fun newInstance(): HouseTrialFragment {
            return HouseTrialFragment()
        }
    }
}
