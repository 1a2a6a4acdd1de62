/*
 * The go-out filing list screen: it wires a search box, a filter tab and menu pair,
 * swipe-to-refresh and a paged list, then hands paging requests to the presenter. A filter choice,
 * a search action, a swipe, or a tap on the empty layout each call refresh(). refresh() resets the
 * page to 1 and posts fetchData(), which builds the request map and calls the presenter. The
 * presenter answers through setData or onFailure. Those two callbacks use the swipe layout's
 * refreshing flag to tell a first-page reply from a load-more reply.
 */
package com.dalvedor.android.biz.today.goout.list.view

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.goout.create.activity.GoOutFilingCreateActivity
import com.dalvedor.android.biz.today.goout.details.activity.GoOutFilingDetailsActivity
import com.dalvedor.android.biz.today.goout.list.adapter.GoOutFilingListAdapter
import com.dalvedor.android.biz.today.goout.list.presenter.GoOutFilingListEventListener
import com.dalvedor.android.biz.today.goout.list.filter.view.GoOutFilingFilterMenuLayout
import com.dalvedor.android.biz.today.goout.list.filter.view.GoOutFilingFilterTabLayout
import com.dalvedor.android.biz.today.goout.list.model.GoOutFiling
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/**
 * Description: 外出报备列表
 */
class GoOutFilingListViewImpl(private val mActivity: Activity) : DalvedorMvpView<GoOutFilingListEventListener>(mActivity), GoOutFilingListView {
    private val mSearchView: SearchView = mActivity.findViewById(R.id.mSearchView)
    private val mFilterTabLayout: GoOutFilingFilterTabLayout = mActivity.findViewById(R.id.mFilterTabLayout)
    private val mFilterMenuLayout: GoOutFilingFilterMenuLayout = mActivity.findViewById(R.id.mFilterMenuLayout)
    private val mSwipeRefreshLayout: DalvedorSwipeRefreshLayout = mActivity.findViewById(R.id.mSwipeRefreshLayout)
    private val mRvGoOutFiling: RecyclerView = mActivity.findViewById(R.id.mRvGoOutFiling)
    private val mLoadingView: LoadingView = mActivity.findViewById(R.id.mLoadingView)

    /**
     * -1 is sent for each of the three filter IDs until the filter menu callback supplies real
     * values.
     */
    private var selectedOrganizationID: Int = -1
    private var employeeID: Int = -1
    private var stateID: Int = -1
    /**
     * The page number is 1-based; setData advances it only after a full page arrives.
     */
    private var pageIndex = 1
    // Incremented on every refresh; the presenter ignores responses of earlier requests.
    private var requestSeq = 0
    private val pageSize = 10
    /**
     * The same map is reused, and fetchData rewrites all six keys on every call, so it always
     * holds the current filters, keyword and page.
     */
    private val params: MutableMap<String, Any> = mutableMapOf()

    private val mAdGoOutFiling: GoOutFilingListAdapter = GoOutFilingListAdapter()

    init {
        mRvGoOutFiling.layoutManager = LinearLayoutManager(mActivity)
        mRvGoOutFiling.adapter = mAdGoOutFiling
        mFilterTabLayout.setupWithMenu(mActivity.findViewById<DropDownMenuView>(R.id.mDropDownMenuView), mFilterMenuLayout)
        // The tab and menu are linked both ways on the shared drop-down. On confirm, the menu's
        // callback stores the three IDs and then reloads from page 1.
        mFilterMenuLayout.setupWithTab(mActivity.findViewById<DropDownMenuView>(R.id.mDropDownMenuView), mFilterTabLayout) { organizationId: Int, userId: Int, statusId: Int ->
            selectedOrganizationID = organizationId
            employeeID = userId
            stateID = statusId
            refresh()
        }
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        mLoadingView.setOnEmptyLayoutClickListener {
            refresh()
        }
        mSearchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                KeyboardUtils.hideKeyboard(mActivity, mSearchView)
            }
            // Returning true consumes every editor action, but only the search action triggers a
            // reload.
            true
        }
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            mActivity.startActivity(Intent(mActivity, GoOutFilingCreateActivity::class.java))
        }
        mAdGoOutFiling.setOnItemClickListener { _, _, position ->
            val goOutFiling = mAdGoOutFiling.getItem(position) as GoOutFiling
            // The fast-click check stops a double tap from opening the details screen twice.
            if (!ClickUtils.isFastClick()) {
                val intent = GoOutFilingDetailsActivity.createIntent(mActivity, goOutFiling.id)
                mActivity.startActivity(intent)
            }
        }
        // Load-more reuses the current pageIndex without resetting it, so it requests the page
        // after the last full one.
        mAdGoOutFiling.loadMoreModule.setOnLoadMoreListener { fetchData() }
    }

    override fun reset() {
        mSearchView.setText("")
        mFilterMenuLayout.reset()
    }

    override fun refresh() {
        pageIndex = 1
        requestSeq++
        mSwipeRefreshLayout.post {
            // isRefreshing is set true before fetchData runs, and setData and onFailure read that
            // flag to choose between replacing and appending.
            mLoadingView.hide()
            mSwipeRefreshLayout.isRefreshing = true
            fetchData()
        }
    }

    override fun getRequestSeq() = requestSeq

    override fun fetchData() {
        params["organizationID"] = selectedOrganizationID
        params["dalvedorUserID"] = employeeID
        params["status"] = stateID
        params["keyword"] = mSearchView.text.toString().trim()
        params["page"] = pageIndex
        params["pageSize"] = pageSize
        presenter.getGoOutFilingListEvent(params)
    }

    override fun setFilterData(data: ExpressFilter) {
        mFilterMenuLayout.setData(data)
        // The menu is reset right after new filter data arrives.
        mFilterMenuLayout.reset()
    }

    override fun onFilterFailure(e: RespException) {
        showToast("获取筛选数据失败，请重新尝试")
        // Without filter data the activity is closed instead of showing the list.
        mActivity.finish()
    }

    override fun setData(data: List<GoOutFiling>) {
        // For example, a refresh returning 10 items replaces the list, scrolls to top and moves to
        // page 2. A later load-more returning 3 items is appended instead.
        if (mSwipeRefreshLayout.isRefreshing) {
            mAdGoOutFiling.setList(data)
            mRvGoOutFiling.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdGoOutFiling.addData(data)
        }
        // A reply of pageSize items or more means more pages may follow. A shorter reply ends
        // paging.
        if (data.size >= pageSize) {
            mAdGoOutFiling.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // In the 3-item example, 3 <= 4, so true is passed to loadMoreEnd.
            mAdGoOutFiling.loadMoreModule.loadMoreEnd(data.size <= 4)
        }
        // The empty state depends on the whole list held by the adapter, not only on this reply.
        if (mAdGoOutFiling.data.isNotEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    override fun onFailure(e: RespException) {
        // A failed refresh keeps the old rows and only stops the spinner. A failed load-more is
        // reported to the load-more module instead.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdGoOutFiling.loadMoreModule.loadMoreFail()
        }
        // The error layout appears only when no rows are shown; otherwise only the toast reports
        // the failure.
        if (mAdGoOutFiling.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }
}
