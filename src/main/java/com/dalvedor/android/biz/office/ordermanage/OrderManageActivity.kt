/*
 * Lists orders for three status tabs, with keyword search, pull-to-refresh and paging. A tab
 * change, a search action, a swipe and the first load all go through refresh, which resets the
 * page, bumps requestSeq and turns on the refresh spinner. getOrderData then requests one page
 * with the current orderType and keyword. In the result handlers, the spinner flag decides whether
 * the page replaces the list or is appended to it. When the activity is started with an order key
 * and type, it also opens that order's details over the list.
 */
package com.dalvedor.android.biz.office.ordermanage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher
import com.dalvedor.android.biz.office.order.v2.details.ReceiptDetailsV2Activity
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailActivity
import com.dalvedor.android.biz.office.ordermanagement.api.OrderApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.Launcher
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_order_manage.*

class OrderManageActivity : BizActivity() {
    // Sent as the orderType parameter and taken from the selected tab's tag (0, 1 or 5); until a
    // tab is picked it stays 0, which matches the first tab.
    private var orderType = 0

    private val orderManageAdapter = OrderManageAdapter(R.layout.biz_office_item_order_manage)

    // Page number of the next request; refresh resets it to 1, and it only advances after a page
    // that leaves more to load.
    private var pageIndex = 1
    private var keyword = ""
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    override val layoutId: Int
        get() = R.layout.biz_office_activity_order_manage

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The tags are the orderType values sent to the server, and onTabSelected reads them back
        // as Int.
        mTabLayout.addTab(mTabLayout.newTab().setText("待生效").setTag(0))
        mTabLayout.addTab(mTabLayout.newTab().setText("待收款").setTag(1))
        mTabLayout.addTab(mTabLayout.newTab().setText("有效").setTag(5))

        mRvOrderManage.layoutManager = LinearLayoutManager(mContext)
        mRvOrderManage.adapter = orderManageAdapter
    }

    override fun initEvent() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                orderManageAdapter.data.clear()
                orderType = tab.tag as Int
                orderManageAdapter.setTabStatus(orderType)
                refresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        // 关键字搜索
        mSearchView.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // The keyword is kept for later tab switches and later pages until another
                    // search replaces it.
                    keyword = v.text.toString()
                    refresh()
                    true
                }
                else -> false
            }
        }

        orderManageAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            startActivity(OrderDetailActivity.companion.createIntent(this, orderManageAdapter.data[position].dalvedorOrderID))
        })

        // 功能按钮
        orderManageAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val item = orderManageAdapter.data[position]
            when (view.id) {
                R.id.tv_phone -> AppUtils.callPhone(mContext, item.workPhone)
                R.id.btn_deal -> startActivity(ReceiptDetailsV2Activity.createIntent(mContext, item.dalvedorOrderID))
            }
        })
        // 加载更多
        orderManageAdapter.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener { getOrderData() })
    }

    override fun initData() {
        // 首次自动刷新
        mSwipeRefreshLayout.post { refresh() }

        // 跳转过来的订单
        if (intent != null) {
            // These extras are only present when the activity was started through createIntent.
            val pkOrder = intent.getStringExtra(EXTRA_PK_ORDER) ?: ""
            val orderType = intent.getIntExtra(EXTRA_ORDER_TYPE, 0)

            // Forwarding needs a non-empty key, a positive type and Launcher.check(); the list
            // refresh posted above still runs either way.
            if (!TextUtils.isEmpty(pkOrder) && orderType > 0 && Launcher.check()) {
                // 跳转订单详情
                Launcher.navigation(OrderDetailsLauncher::class.java)
                    .startOrderDetailsActivity(mContext, pkOrder, orderType)
            }
        }
    }

    private fun refresh() {
        pageIndex = 1
        requestSeq++
        mLoadingView.hide()
        // This flag is what handleOrderData and handleFailureData check to tell a refresh from a
        // load-more call, which leaves it false.
        mSwipeRefreshLayout.isRefreshing = true

        getOrderData()
    }

    private fun getOrderData() {
        val params = HashMap<String, Any>()
        params["orderType"] = orderType
        params["keyword"] = keyword
        params["page"] = pageIndex
        params["pageSize"] = 10
        // Captured so the callbacks can tell whether a newer refresh started while this request
        // was in flight.
        val seq = requestSeq

        OrderApiService
            .getInstance(mContext)
            .getOrderListNew(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<OrderListModel>() {
                override fun onSuccess(data: OrderListModel) {
                    // For example, if a search raises requestSeq to 4 while a tab request carrying
                    // seq 3 is pending, the tab response is dropped here.
                    if (seq != requestSeq) return
                    handleOrderData(data)
                }

                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    handleFailureData(e)
                }
            })
    }

    private fun handleOrderData(data: OrderListModel) {
        // 刷新
        if (mSwipeRefreshLayout.isRefreshing) {
            // setList replaces the rows, so results from a previous tab or keyword don't stay on
            // screen.
            orderManageAdapter.setList(data.list)
            mRvOrderManage.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else { // 加载更多
            orderManageAdapter.addData(data.list)
        }

        // 是否还有更多, 若item数量比总数量少, 则还有更多, 否则没有
        val hasMore = orderManageAdapter.data.size < data.totalCount

        // With totalCount 25, page 1 leaves 10 < 25 so pageIndex becomes 2, and page 3 brings the
        // count to 25, which ends paging; loadMoreEnd receives true when the total is under 8.
        if (hasMore) {
            orderManageAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // 第一页就没有加载更多功能
            orderManageAdapter.loadMoreModule.loadMoreEnd(data.totalCount < 8)
        }

        // After a refresh that returns no rows, the empty view replaces the list.
        if (orderManageAdapter.data.isEmpty()) {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        } else {
            mLoadingView.hide()
        }
    }

    private fun handleFailureData(e: RespException) {
        // A failed refresh only stops the spinner and keeps the old rows, while a failed page
        // marks load-more as failed.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            orderManageAdapter.loadMoreModule.loadMoreFail()
        }
        // The error view appears only when no rows are left to show.
        if (orderManageAdapter.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    companion object {
        private const val EXTRA_PK_ORDER = "extraPkOrder"
        private const val EXTRA_ORDER_TYPE = "extraOrderType"

        /**
         * Builds the intent whose extras initData reads to open an order's details on start.
         */
        fun createIntent(context: Context, pkOrder: String, orderType: Int): Intent {
            val intent = Intent(context, OrderManageActivity::class.java)
            intent.putExtra(EXTRA_PK_ORDER, pkOrder)
            intent.putExtra(EXTRA_ORDER_TYPE, orderType)
            return intent
        }
    }
}
