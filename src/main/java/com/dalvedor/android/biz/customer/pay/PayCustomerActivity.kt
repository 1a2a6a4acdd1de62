/*
 * The filter menu layout drives loading. Its callback writes the filter into the shared params map
 * and refreshes, while initData only sets the default status and resets the menu, so the first
 * page arrives through that callback. Each request sends params plus the current page. Refresh
 * starts over at page 1, load-more asks for the next page, and a sequence number drops replies to
 * requests made before the latest refresh. Tapping a row posts a keyword search with the company
 * name and closes the screen.
 */
package com.dalvedor.android.biz.customer.pay

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.pay.api.PayCustomerApiService
import com.dalvedor.android.biz.customer.pay.event.CustomerClueMyClueKeywordSearchEvent
import com.dalvedor.android.biz.customer.pay.filter.view.PayCustomerFilterMenuLayout
import com.dalvedor.android.biz.customer.pay.filter.view.PayCustomerFilterTabLayout
import com.dalvedor.android.biz.customer.pay.model.PayCustomer
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 已付款待交接的客户：按城市与交接状态（待交接、已交接、全部）筛选，分页；
 * 点一行回到客户页，用公司名搜索我的线索
 */
class PayCustomerActivity : BizActivity() {
    private val adapter = PayCustomerAdapter()
    /**
     * Shared by every call: filter values set by the menu callback persist across pages and
     * refreshes, while pageIndex and pageSize are rewritten on each request.
     */
    private val params = LinkedHashMap<String, Any>()
    /**
     * Next page to request; advanced only after a successful page that still leaves items to load.
     */
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    private lateinit var refreshLayout: DalvedorSwipeRefreshLayout
    private lateinit var loadingView: LoadingView

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_pay_customer

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        refreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        loadingView = findViewById(R.id.mLoadingView)
        findViewById<RecyclerView>(R.id.mRvPayCustomer).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@PayCustomerActivity.adapter
        }
        val dropDownMenuView = findViewById<DropDownMenuView>(R.id.mDropDownMenuView)
        val tabLayout = findViewById<PayCustomerFilterTabLayout>(R.id.mFilterTabLayout)
        val menuLayout = findViewById<PayCustomerFilterMenuLayout>(R.id.mFilterMenuLayout)
        tabLayout.setupWithMenu(dropDownMenuView, menuLayout)
        // isFetch false means the menu could not get its data, so the list shows the error state
        // instead of loading.
        menuLayout.setupWithTab(dropDownMenuView, tabLayout) { isFetch, pkCity, pkDistrict, classifyType ->
            if (isFetch) {
                params["pkCity"] = pkCity
                params["pkDistrict"] = pkDistrict
                params["transferStatus"] = classifyType
                refresh()
            } else {
                refreshLayout.isRefreshing = false
                loadingView.showType(LoadingView.ERROR)
                showToast("获取数据失败，请刷新重新尝试。")
            }
        }
    }

    override fun initEvent() {
        refreshLayout.setOnRefreshListener { refresh() }
        adapter.loadMoreModule.setOnLoadMoreListener { getPayCustomerData() }
        adapter.setOnItemClickListener { _, _, position ->
            EventBusUtils.post(CustomerClueMyClueKeywordSearchEvent(adapter.getItem(position).company))
            finish()
        }
        // Only the cellphone view is handled here, dialing that row's number.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.mTvCellphone) AppUtils.callPhone(mContext, adapter.getItem(position).cellphone)
        }
        loadingView.setOnEmptyLayoutClickListener { refresh() }
    }

    override fun initData() {
        // Status 0 is set before any filter callback; the menu callback overwrites it with its
        // chosen type.
        params["transferStatus"] = 0
        // Showing the spinner early also marks the first reply as a replacement rather than an
        // append.
        refreshLayout.isRefreshing = true
        // No request is made directly here; the list loads when the menu's callback calls refresh.
        findViewById<PayCustomerFilterMenuLayout>(R.id.mFilterMenuLayout).reset()
    }

    private fun refresh() {
        pageIndex = 1
        // Invalidates any reply still pending, including a load-more started before this refresh.
        requestSeq++
        loadingView.hide()
        refreshLayout.isRefreshing = true
        getPayCustomerData()
    }

    private fun getPayCustomerData() {
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        // Captured per request; a load-more sends the current number, so it stays valid until the
        // next refresh.
        val seq = requestSeq
        PayCustomerApiService.getInstance(mContext)
            .getPayCustomerList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<PayCustomer>() {
                override fun onSuccess(data: PayCustomer) {
                    // A stale reply from before the latest refresh is dropped without touching the
                    // list or the spinner.
                    if (seq != requestSeq) return
                    // Spinner state tells a refresh from a load-more: the list is replaced on
                    // refresh and appended to otherwise.
                    if (refreshLayout.isRefreshing) {
                        adapter.setList(data.list)
                        refreshLayout.isRefreshing = false
                    } else {
                        adapter.addData(data.list)
                    }
                    // With a total of 25 and page size 10: page 1 shows 10 and pageIndex becomes
                    // 2; page 2 gives 20 and pageIndex 3; page 3 gives 25, so load-more ends.
                    if (adapter.data.size < data.totalCount) {
                        adapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    } else {
                        // The flag is true only when fewer than 4 customers exist in total, e.g. 3
                        // gives true and 25 gives false.
                        adapter.loadMoreModule.loadMoreEnd(data.totalCount < 4)
                    }
                    if (adapter.data.isEmpty()) loadingView.showType(LoadingView.EMPTY_DATA) else loadingView.hide()
                }

                override fun onFailure(e: ApiException) {
                    if (seq != requestSeq) return
                    // A failed refresh only stops the spinner. A failed load-more is marked as
                    // failed with pageIndex unchanged, so the next load-more asks for the same
                    // page.
                    if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
                    else adapter.loadMoreModule.loadMoreFail()
                    // Error state only when nothing is shown, so earlier pages stay visible after
                    // a failed load-more.
                    if (adapter.data.isEmpty()) loadingView.showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }
}
