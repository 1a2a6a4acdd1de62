/*
 * Lists approvals page by page, split by two tabs. Selecting a tab sets rangeType from its
 * position and calls refresh, which resets pageIndex to 1 before getApproveList; load-more calls
 * getApproveList with the page already advanced. Each successful page has its summaries built,
 * then replaces or extends the adapter's rows, and the row count against totalCount decides
 * whether more pages follow. The screen also refreshes whenever an UpdateApproveEvent arrives. It
 * registers for events in initView and unregisters in onDestroy.
 */
package com.dalvedor.android.biz.today.approve.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.event.UpdateApproveEvent
import com.dalvedor.android.biz.today.approve.api.ApproveApiService
import com.dalvedor.android.biz.today.approve.details.ApproveDetailsActivity
import com.dalvedor.android.biz.today.approve.labels.ApproveSummaryFormatter
import com.dalvedor.android.biz.today.approve.labels.ApproveTypeNames
import com.dalvedor.android.biz.today.approve.list.model.Approve
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 审批管理: approvals waiting for me (rangeType 0) or started by me (1), ten a page; a row opens its details. */
class ApproveManagementActivity : BizActivity() {
    private lateinit var mAdApprove: ApproveManagementAdapter
    private var rangeType = 0
    /**
     * The next page to request, counted from 1; it only moves forward after a page loads and more
     * rows remain.
     */
    private var pageIndex = 1

    override val layoutId: Int
        get() = R.layout.biz_today_activity_approve_management

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val tabs = findViewById<TabLayout>(R.id.mTabLayout)
        tabs.addTab(tabs.newTab().setText("待我审批"))
        tabs.addTab(tabs.newTab().setText("我发起的"))
        val recyclerView = findViewById<RecyclerView>(R.id.mRvApprove)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdApprove = ApproveManagementAdapter()
        recyclerView.adapter = mAdApprove
        EventBusUtils.register(this)
    }

    override fun initEvent() {
        findViewById<TabLayout>(R.id.mTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions are the rangeType values: the first tab is 0, the second 1.
                rangeType = tab.position
                refresh()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Position indexes the adapter's current data, which holds every page loaded so far.
        mAdApprove.setOnItemClickListener { _, _, position ->
            startActivity(ApproveDetailsActivity.createIntent(mContext, mAdApprove.data[position].approveRecordID))
        }
        mAdApprove.loadMoreModule.setOnLoadMoreListener { getApproveList() }
    }

    override fun initData() {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateApproveEvent) {
        refresh()
    }

    private fun refresh() {
        pageIndex = 1
        getApproveList()
    }

    private fun getApproveList() {
        val params = LinkedHashMap<String, Any>()
        params["rangeType"] = rangeType
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        // Copied before the request, so the callback replaces or appends by the page it asked for,
        // even if refresh has reset pageIndex meanwhile.
        val page = pageIndex
        ApproveApiService.getInstance(mContext)
            .getApproveManagementList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Approve>() {
                override fun onSuccess(data: Approve) {
                    // Package discounts (type 1) list their items one a line; the others share lines.
                    data.approveList.forEach {
                        it.summary = if (it.approveType == ApproveTypeNames.PACKAGE_DISCOUNT)
                            ApproveSummaryFormatter.INSTANCE.createPackageDiscountSummary(it.summaryList)
                        else ApproveSummaryFormatter.INSTANCE.createSummary(it.summaryList)
                    }
                    // Page 1 replaces the rows, so a refresh or tab switch drops the old list;
                    // later pages append.
                    if (page == 1) mAdApprove.setList(data.approveList) else mAdApprove.addData(data.approveList)
                    // With totalCount 25, page 1 leaves 10 rows and pageIndex 2, and page 2 leaves
                    // 20 rows and pageIndex 3. Page 3 reaches 25, which is not less, so loading
                    // more ends.
                    if (mAdApprove.data.size < data.totalCount) {
                        pageIndex++
                        mAdApprove.loadMoreModule.loadMoreComplete()
                    } else {
                        mAdApprove.loadMoreModule.loadMoreEnd(true)
                    }
                }

                override fun onFailure(e: RespException) {
                    // pageIndex is left as it was, so the next load-more asks for the same page
                    // again.
                    mAdApprove.loadMoreModule.loadMoreFail()
                    showToast(e.message)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
}
