/*
 * Drives a two-tab, paged review list in which tab selection, pull-to-refresh, taps on the empty
 * layout and load-more all reach fetchData, which sends the tab type, page and page size to the
 * presenter; results come back through setData or onFailure. Whether the refresh indicator is
 * spinning is the shared signal that separates a first-page reload, which replaces the list, from
 * a load-more, which appends to it. Confirming or rejecting an item is refused until its phone
 * number has been tapped and updatePhoneClickTime has stored a clickedTime on it.
 */
package com.dalvedor.android.biz.office.mediationphonereview.list.view

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.mediationphonereview.list.adapter.MediationPhoneReviewAdapter
import com.dalvedor.android.biz.office.mediationphonereview.list.model.MediationPhoneReview
import com.dalvedor.android.biz.office.mediationphonereview.list.presenter.IMediationPhoneReviewEventListener
import com.dalvedor.android.biz.office.mediationphonereview.sourcephone.MediationPhoneSourceActivity
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.google.android.material.tabs.TabLayout

class MediationPhoneReviewViewImpl(mActivity: Activity) : DalvedorMvpView<IMediationPhoneReviewEventListener>(mActivity), IMediationPhoneReviewView {

    private val activity = mActivity

    private val tabLayout = mActivity.findViewById<TabLayout>(R.id.mTabLayout)
    private val swipeRefreshLayout = activity.findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
    private val loadingView = activity.findViewById<LoadingView>(R.id.mLoadingView)
    private val recyclerView = activity.findViewById<RecyclerView>(R.id.mRvMediationPhoneReview)

    /**
     * Next page to request: refresh resets it to 1, and only setData advances it, and only while
     * more rows remain.
     */
    private var pageIndex = 1
    /**
     * Reused across requests; fetchData overwrites all three keys each time, so no stale values
     * carry over.
     */
    private val params = mutableMapOf<String, Any>()

    private val adapter = MediationPhoneReviewAdapter()

    //待审核 0  我的客户 1
    private var tabType = TAB_TYPE_PENDING

    init {
        tabLayout.addTab(tabLayout.newTab().setText("待审核").setTag(TAB_TYPE_PENDING))
        tabLayout.addTab(tabLayout.newTab().setText("我的客户").setTag(TAB_TYPE_MY_CUSTOMER))

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // The cast holds because init tags both tabs with the Int constants from the
                    // companion object.
                    tabType = it.tag as Int
                    adapter.setType(tabType)
                    refresh()
                }
            }
        })

        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) as MediationPhoneReview.MediationPhoneReviewModel
            if (ClickUtils.isFastClick()) return@setOnItemChildClickListener

            when (view.id) {
                R.id.mTvWhistleblower -> {
                    if (Launcher.check()) {
                        Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(activity, item.pkCompany)
                    }
                }
                R.id.mTvCellphone -> {
                    // The row position goes along with the id so that updatePhoneClickTime can
                    // find the same row to stamp.
                    presenter.updatePhoneClickTimeEvent(item.id, position)
                }
                R.id.mTvIsMediation -> {
                    // Passes checkType 1 here, and the next branch passes 0; both go through the
                    // clickedTime guard.
                    phoneCheckHandle(item, 1)
                }
                R.id.mTvNonMediation -> {
                    phoneCheckHandle(item, 0)
                }
            }
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            fetchData()
        }

        swipeRefreshLayout.setOnRefreshListener {
            refresh()
        }

        loadingView.setOnEmptyLayoutClickListener {
            refresh()
        }
    }

    override fun refresh() {
        pageIndex = 1
        // fetchData runs only after isRefreshing is set to true, because setData and onFailure
        // read that flag to tell a reload from a load-more.
        swipeRefreshLayout.post(Runnable {
            loadingView.hide()
            swipeRefreshLayout.isRefreshing = true
            fetchData()
        })
    }

    override fun fetchData() {
        params["type"] = tabType
        params["page"] = pageIndex
        params["pageSize"] = 10

        presenter.fetchMediationPhoneReviewListEvent(params)
    }

    override fun setData(data: MediationPhoneReview) {
        // A refresh replaces the list and scrolls to the top. Any other response is appended as
        // the next page.
        if (swipeRefreshLayout.isRefreshing) {
            adapter.setList(data.list)
            recyclerView.scrollToPosition(0)

            swipeRefreshLayout.isRefreshing = false
        } else {
            adapter.addData(data.list)
        }

        // Example: with totalCount 25 and pages of 10, the list holds 10 and then 20 rows, so
        // pageIndex goes to 2 and then 3. At 25 rows loadMoreEnd is called, with true only when
        // totalCount is 4 or less.
        if (adapter.data.size < data.totalCount) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd(data.totalCount <= 4)
        }

        if (adapter.data.isNotEmpty()) {
            loadingView.hide()
        } else {
            loadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    override fun onFailure(e: RespException) {
        // Only the operation that was running is reset, either the refresh spinner or the
        // load-more footer.
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }

        // The error view appears only when no rows are shown, so a failed load-more leaves the
        // rows already loaded on screen.
        if (adapter.data.isEmpty()) {
            loadingView.showType(LoadingView.ERROR)
        }

        showToast(e.message)
    }

    override fun updatePhoneClickTime(time: String, position: Int) {
        // Any exception, such as a bad cast or a stale position, is caught and printed.
        // clickedTime is set before the source screen opens, which lets phoneCheckHandle proceed
        // for this item afterwards.
        try {
            val item = adapter.getItem(position) as MediationPhoneReview.MediationPhoneReviewModel
            item.clickedTime = time
            activity.startActivity(MediationPhoneSourceActivity.newIntent(activity, item.phone))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun phoneCheckHandle(item: MediationPhoneReview.MediationPhoneReviewModel, checkType: Int) {
        if (TextUtils.isEmpty(item.clickedTime)) {
            AlertDialog.Builder(activity)
                .setMessage("请先点击电话号码核对信息。")
                .setPositiveButton("确定", null)
                .show()
            return
        }

        // A local map, so the paging params field used by fetchData stays untouched.
        val params = mutableMapOf<String, Any>()
        params["id"] = item.id
        params["checkType"] = checkType

        presenter.phoneCheckHandleEvent(params)
    }

    companion object {
        const val TAB_TYPE_PENDING = 0
        const val TAB_TYPE_MY_CUSTOMER = 1
    }
}
