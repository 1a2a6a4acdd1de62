/*
 * Every reload, whether from a filter choice, pull-to-refresh, a tap on the empty view or the
 * keyboard search key, goes through refresh(). It resets the page to 1, bumps requestSeq and turns
 * the swipe spinner on. Load-more calls fetchData() directly. fetchData() builds the query from
 * the three filter IDs, the trimmed search text and pageIndex. Its handler uses the spinner state
 * to decide whether to replace or append rows, and uses the captured sequence number to drop
 * replies that belong to an older query.
 */
package com.dalvedor.android.biz.customer.kacm.list

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.kacm.details.thiz.activity.KACustomerDetailsActivity
import com.dalvedor.android.biz.customer.kacm.list.adapter.KACustomerManagementAdapter
import com.dalvedor.android.biz.customer.kacm.list.filter.view.KACustomerManagementFilterMenuLayout
import com.dalvedor.android.biz.customer.kacm.list.filter.view.KACustomerManagementFilterTabLayout
import com.dalvedor.android.biz.customer.kacm.list.model.KACustomerManagement
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 客户页的 KA 客户列表（KA 员工）：按部门、业务员、类型（未注册、已注册、已成交）筛选，搜索，分页；
 * 点行打开 KA 客户详情，点电话拨号
 */
class KACustomerManagementFragment : BizFragment() {
    private val adapter = KACustomerManagementAdapter()
    /**
     * Next page to request. refresh() sets it to 1, and a successful page raises it only while
     * rows remain, so a failed load-more asks for the same page again.
     */
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    /**
     * The three filter values sent with every request. They stay -1 until the filter menu's
     * callback assigns them, and -1 is sent as it stands.
     */
    private var organizationID = -1
    private var salesmanID = -1
    private var classifyID = -1

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_ka_customer_management

    /**
     * Looks the view up on every call through requireView(), which throws once the view is gone.
     * The request below is bound to DESTROY_VIEW so its handlers never reach this after that
     * point.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val list = find<RecyclerView>(R.id.mRvCustomer)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        // Each bar is given the other bar and the shared DropDownMenuView. The tabs open menus,
        // and the menu reports the chosen organization, salesman and classify IDs, which replace
        // the stored ones and reload from page 1.
        find<KACustomerManagementFilterTabLayout>(R.id.mFilterTabLayout)
            .setupWithMenu(find(R.id.mDropDownMenuView), find(R.id.mFilterMenuLayout))
        find<KACustomerManagementFilterMenuLayout>(R.id.mFilterMenuLayout)
            .setupWithTab(find(R.id.mDropDownMenuView), find(R.id.mFilterTabLayout)) { _, organization, salesman, classify ->
                organizationID = organization
                salesmanID = salesman
                classifyID = classify
                refresh()
            }
    }

    override fun initEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            startActivity(KACustomerDetailsActivity.Companion.createIntent(mContext, item.customerID, item.pkRealCompany))
        }
        adapter.setOnItemChildClickListener { _, _, position -> AppUtils.callPhone(mContext, adapter.getItem(position).contactorPhone) }
        // Appends the next page without refresh(), so pageIndex and requestSeq keep their values
        // and the spinner stays off.
        adapter.loadMoreModule.setOnLoadMoreListener { fetchData() }
        find<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener { refresh() }
        find<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { refresh() }
        find<SearchView>(R.id.mSearchView).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) refresh()
            // Returns true for every editor action, so each action counts as handled here, but
            // only IME_ACTION_SEARCH reloads.
            true
        }
    }

    override fun initData() {
        find<KACustomerManagementFilterMenuLayout>(R.id.mFilterMenuLayout).reset()
    }

    private fun refresh() {
        pageIndex = 1
        // Bumping the sequence before fetching makes any reply still in flight for the old query
        // fail the seq check and be ignored.
        requestSeq++
        find<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        fetchData()
    }

    private fun fetchData() {
        // The salesman filter goes out as dalvedorUserID and the type filter as dealType. Each
        // entry becomes one query parameter.
        val params = linkedMapOf<String, Any>(
            "organizationID" to organizationID,
            "dalvedorUserID" to salesmanID,
            "dealType" to classifyID,
            "keyword" to find<SearchView>(R.id.mSearchView).text.toString().trim(),
            "pageIndex" to pageIndex
        )
        val seq = requestSeq
        // Runs the call on the IO scheduler and delivers the result on the main thread.
        // bindUntilEvent(DESTROY_VIEW) disposes the call together with the view.
        KACustomerManagementApiService.getInstance(mContext).getKACustomerManagementList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<KACustomerManagement>() {
                override fun onSuccess(data: KACustomerManagement) {
                    if (seq != requestSeq) return
                    val swipe = find<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    // The spinner is on only after refresh(), so it marks a first page: the list
                    // is replaced and the spinner stopped. Otherwise the page came from load-more
                    // and is appended.
                    if (swipe.isRefreshing) {
                        adapter.setList(data.pagedList)
                        swipe.isRefreshing = false
                    } else {
                        adapter.addData(data.pagedList)
                    }
                    // Compares the rows held with the server total. For example, 10 rows of 25
                    // re-arms load-more and moves pageIndex to 2, while 25 of 25 ends the list.
                    if (adapter.data.size < data.totalCount) {
                        adapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    } else {
                        // Passing true hides the end-of-list footer, which here happens when the
                        // total is 8 or fewer.
                        adapter.loadMoreModule.loadMoreEnd(data.totalCount <= 8)
                    }
                    // An empty list after any page shows the empty state, and tapping that state
                    // calls refresh().
                    if (adapter.data.isEmpty()) find<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    else find<LoadingView>(R.id.mLoadingView).hide()
                }

                override fun onFailure(e: ApiException) {
                    if (seq != requestSeq) return
                    find<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                    // Marks load-more as failed so it can be retried. pageIndex is unchanged, so
                    // the retry asks for the same page.
                    adapter.loadMoreModule.loadMoreFail()
                    // The error view appears only when no rows are shown; otherwise the rows stay
                    // and only the toast appears.
                    if (adapter.data.isEmpty()) find<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    companion object {
        fun newInstance(): KACustomerManagementFragment = KACustomerManagementFragment()
    }
}
