/*
 * Android MVP view that shows customer reports as a paged list and routes the search box,
 * pull-to-refresh, empty-layout tap and scroll-to-bottom to a single request path. refresh resets
 * the page to 1 and turns on the swipe spinner before fetchData builds the query map from the
 * search text and current page and hands it to the presenter. The presenter replies through
 * setData or onFailure, which read the spinner state to tell a fresh load, which replaces the
 * list, from a load-more, which appends. pageIndex and params are shared by these methods.
 */
package com.dalvedor.android.biz.customer.report.list.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.report.edit.thiz.activity.CustomerReportEditActivity
import com.dalvedor.android.biz.customer.report.list.presenter.ICustomerReportListEventListener
import com.dalvedor.android.biz.customer.report.list.adapter.CustomerReportListAdapter
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView

class CustomerReportListViewImpl(private val mActivity: Activity) : DalvedorMvpView<ICustomerReportListEventListener>(mActivity), ICustomerReportListView {
    private val mRvCustomerReport = mActivity.findViewById<RecyclerView>(R.id.mRvCustomerReport)
    private val mSwipeRefreshLayout = mActivity.findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
    private val mLoadingView = mActivity.findViewById<LoadingView>(R.id.mLoadingView)
    /**
     * One-based page number sent as CurrentPage; setData raises it only when more items remain, so
     * a failed request leaves it on the same page.
     */
    private var pageIndex = 1
    /**
     * Reused for every request; fetchData overwrites all three keys each time.
     */
    private val params: MutableMap<String, Any?> = mutableMapOf()
    private val mAdCustomerReportList: CustomerReportListAdapter = CustomerReportListAdapter(17)

    init {
        mRvCustomerReport.layoutManager = LinearLayoutManager(mActivity)
        mRvCustomerReport.adapter = mAdCustomerReportList
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            mActivity.startActivity(Intent(mActivity,
                    CustomerReportEditActivity::class.java))
        }
        mActivity.findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val charSequence = mActivity.findViewById<SearchView>(R.id.mSearchView).text.toString()
                // Searching with blank or whitespace-only text sends no request, but the listener
                // still returns true so the action is consumed.
                if (!TextUtils.isEmpty(charSequence.trim())) {
                    refresh()
                }
            }
            true
        })
        mActivity.findViewById<SearchView>(R.id.mSearchView).setText("")
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }
        mAdCustomerReportList.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val data = mAdCustomerReportList.getItem(position)
            mActivity.startActivity(CustomerReportEditActivity.intentFactory.createIntentForId(mActivity, data.customerReportID))
        })
        /**
         * 监听滚动显示事件
         */
        mAdCustomerReportList.loadMoreModule.setOnLoadMoreListener {
            // Load-more calls fetchData without resetting pageIndex or starting the spinner, so
            // setData appends the next page.
            fetchData()
        }
        // The search box is shown only when PermissionCache.INSTANCE.isManager2() is set.
        mActivity.findViewById<SearchView>(R.id.mSearchView).visibility = if (PermissionCache.INSTANCE.isManager2()) View.VISIBLE else View.GONE
    }

    override fun refresh() {
        pageIndex = 1
        // The work is posted to the swipe layout's message queue, so it runs on the UI thread.
        mActivity.findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).post(Runnable {
            mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
            // This flag must be set before the response arrives, because setData and onFailure
            // read it to choose between replacing and appending.
            mActivity.findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
            fetchData()
        })
    }

    override fun fetchData() {
        val charSequence = mActivity.findViewById<SearchView>(R.id.mSearchView).text.toString()
        params["Keywords"] = charSequence.trim()
        params["CurrentPage"] = pageIndex
        params["RecordPerPage"] = 10
        presenter.getCustomerReportListEvent(params)
    }

    override fun setData(data: CustomerReport) {
        if (mSwipeRefreshLayout.isRefreshing) {
            mAdCustomerReportList.setList(data.pagedList)
            mRvCustomerReport.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdCustomerReportList.addData(data.pagedList)
        }
        // For example, with totalCount 25 and 10 per page, after page 1 the size is 10 < 25, so
        // pageIndex becomes 2; after page 3 the size is 25, so the else branch ends loading.
        if (mAdCustomerReportList.data.size < data.totalCount) {
            mAdCustomerReportList.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // isNoMore is true only for totalCount of 8 or less, so totalCount 25 passes false.
            val isNoMore = data.totalCount <= 8
            mAdCustomerReportList.loadMoreModule.loadMoreEnd(isNoMore)
        }
        // An empty list after either path shows the empty layout, and tapping it calls refresh.
        if (mAdCustomerReportList.data.isEmpty()) {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        } else {
            mLoadingView.hide()
        }
    }

    override fun onFailure(e: RespException) {
        // A failed refresh only stops the spinner; a failed load-more is reported to the load-more
        // module, and pageIndex is unchanged, so a retry asks for the same page.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdCustomerReportList.loadMoreModule.loadMoreFail()
        }
        if (mAdCustomerReportList.data.isEmpty()) {
            // The error layout appears only when nothing is loaded; otherwise the items already
            // shown stay visible.
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

}
