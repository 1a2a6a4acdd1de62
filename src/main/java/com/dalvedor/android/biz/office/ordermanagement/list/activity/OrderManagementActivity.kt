/*
 * Shows a paged list of orders, filtered by a tab's order type and optionally by one city, and
 * opens an order's details on tap. A tab choice sets orderType, a city tap sets pkCity, and
 * pull-to-refresh clears pkCity; each then calls refresh, which returns to page one, bumps
 * requestSeq and calls getOrderData. Load-more calls getOrderData directly for the next page.
 * Replies arrive on the main thread and are dropped unless their captured sequence still equals
 * requestSeq. The swipe indicator's spinning state decides whether a reply replaces the list or is
 * appended to it.
 */
package com.dalvedor.android.biz.office.ordermanagement.list.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.Order
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher
import com.dalvedor.android.biz.office.ordermanagement.api.OrderApiService
import com.dalvedor.android.biz.office.ordermanagement.list.adapter.OrderManagementAdapter
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.Launcher
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_order_management.*

class OrderManagementActivity : BizActivity() {

    companion object {
        private const val EXTRA_PK_ORDER = "extraPkOrder"
        private const val EXTRA_ORDER_TYPE = "extraOrderType"

        /**
         * When initData finds a non-empty pkOrder and an orderType above 0 in this intent, it
         * opens that order's details straight away, over the list.
         */
        fun createIntent(context: Context, pkOrder: String, orderType: Int): Intent {
            return Intent(context, OrderManagementActivity::class.java).apply {
                putExtra(EXTRA_PK_ORDER, pkOrder)
                putExtra(EXTRA_ORDER_TYPE, orderType)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_order_management

    private lateinit var adapter: OrderManagementAdapter
    // Stays 0 until initView sets the first tab's tag (3 or 1); selecting a tab replaces it with
    // that tab's tag.
    private var orderType = 0
    private var userId = 0
    // Next page to request: reset to 1 by refresh and advanced only after a reply that still
    // leaves rows to load.
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    // Empty after pull-to-refresh or a tap on the empty layout; set to a row's pKCity when its
    // city cell is tapped.
    private var pkCity = ""
    // One map is reused by every request, so getOrderData clears it before refilling it.
    private val params = HashMap<String, Any>()

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The micro-station department gets a tab set without tags 1 and 2 and starts on type 3;
        // everyone else starts on type 1.
        if (PermissionCache.INSTANCE.isMicroStationDepartment()) {
            orderType = 3
            mTabLayout.addTab(mTabLayout.newTab().setText("微站").setTag(3))
            mTabLayout.addTab(mTabLayout.newTab().setText("小程序").setTag(4))
            mTabLayout.addTab(mTabLayout.newTab().setText("综合业务").setTag(5))
            mTabLayout.addTab(mTabLayout.newTab().setText("VR相机").setTag(6))
            mTabLayout.addTab(mTabLayout.newTab().setText("VR服务").setTag(7))
        } else {
            orderType = 1
            mTabLayout.addTab(mTabLayout.newTab().setText("个人房源").setTag(1))
            mTabLayout.addTab(mTabLayout.newTab().setText("手机示例").setTag(2))
            mTabLayout.addTab(mTabLayout.newTab().setText("微站").setTag(3))
            mTabLayout.addTab(mTabLayout.newTab().setText("小程序").setTag(4))
            mTabLayout.addTab(mTabLayout.newTab().setText("VR相机").setTag(6))
            mTabLayout.addTab(mTabLayout.newTab().setText("VR服务").setTag(7))
            mTabLayout.addTab(mTabLayout.newTab().setText("综合业务").setTag(5))
        }
        mRvOrderManagement.layoutManager = LinearLayoutManager(mContext)
        adapter = OrderManagementAdapter()
        mRvOrderManagement.adapter = adapter
    }

    override fun initEvent() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Rows of the old type are removed before the new type's request runs, so they
                // never show under the new tab.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                // The cast relies on every tab carrying an Int tag, as each tab added in initView
                // does.
                orderType = tab.tag as Int
                refresh()
            }
        })

        mSwipeRefreshLayout.setOnRefreshListener {
            pkCity = ""
            refresh()
        }

        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val data = adapter.getItem(position)
            // When Launcher.check() is false, the tap does nothing.
            if (Launcher.check()) {
                Launcher.navigation(OrderDetailsLauncher::class.java).startOrderDetailsActivity(
                    mContext,
                    data.pKOrder,
                    data.orderType
                )
            }
        })

        adapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val model = adapter.getItem(position)
            // Only the city cell filters: the list restarts from page one with that row's city.
            if (view.id == R.id.mTvCity) {
                pkCity = model.pKCity
                refresh()
            }
        })

        // Fetches the current pageIndex without bumping requestSeq, so a refresh started before it
        // returns makes its reply stale.
        adapter.loadMoreModule.setOnLoadMoreListener {
            getOrderData()
        }

        mLoadingView.setOnEmptyLayoutClickListener {
            pkCity = ""
            refresh()
        }
    }

    override fun initData() {
        userId = UserCache.getUserID(mContext)
        // Posted, so refresh runs from the view's message queue after this setup call rather than
        // inside it.
        mSwipeRefreshLayout.post {
            refresh()
        }

        if (intent != null) {
            val pkOrder = intent.getStringExtra(EXTRA_PK_ORDER) ?: ""
            val orderType = intent.getIntExtra(EXTRA_ORDER_TYPE, 0)
            if (!TextUtils.isEmpty(pkOrder) && orderType > 0 && Launcher.check()) {
                Launcher.navigation(OrderDetailsLauncher::class.java)
                    .startOrderDetailsActivity(mContext, pkOrder, orderType)
            }
        }
    }

    private fun refresh() {
        pageIndex = 1
        requestSeq++
        mLoadingView.hide()
        // This flag also tells handleOrderData to replace the list instead of appending.
        mSwipeRefreshLayout.isRefreshing = true
        getOrderData()
    }

    private fun getOrderData() {
        params.clear()
        params["dalvedorUserID"] = userId
        params["orderType"] = orderType
        params["status"] = 1
        params["pKCity"] = pkCity
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        // Example: a reply to seq 2 is still pending when a tab switch raises requestSeq to 3; the
        // seq 2 reply is then ignored.
        val seq = requestSeq

        // bindUntilEvent ends the subscription at DESTROY, so no callback reaches the views of a
        // destroyed activity.
        OrderApiService
            .getInstance(mContext)
            .getOrderList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Order>() {
                override fun onSuccess(data: Order) {
                    if (seq != requestSeq) return
                    handleOrderData(data)
                }

                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    handleFailureData(e)
                }
            })
    }

    private fun handleOrderData(order: Order) {
        if (mSwipeRefreshLayout.isRefreshing) {
            adapter.setList(order.pagedList)
            mRvOrderManagement.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.addData(order.pagedList)
        }

        // Example with totalCount 25 and page size 10: 10 rows moves pageIndex to 2, 20 rows moves
        // it to 3, and 25 rows ends loading instead.
        if (adapter.data.size < order.totalCount) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // The argument is true only when totalCount is under 8.
            adapter.loadMoreModule.loadMoreEnd(order.totalCount < 8)
        }

        if (!adapter.data.isEmpty()) {
            mLoadingView.hide()
        } else {
            // Tapping this empty layout clears the city filter and refreshes.
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun handleFailureData(e: RespException) {
        // A failed refresh only stops the spinner and keeps the current rows; a failed load-more
        // marks the footer as failed.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }

        // The error view shows only when no rows are left, for example after a tab switch has
        // cleared the list.
        if (adapter.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }

        showToast(e.message)
    }
}
