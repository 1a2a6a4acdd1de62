/*
 * Builds the business work order list screen, with status tabs, a paged list and swipe-to-refresh,
 * and sends its data requests through the presenter's fetchWorkOrderList. Results come back
 * through handleWorkOrderData, handleWorkOrderStatusCount and onFailure. They share the selected
 * status, the 1-based pageIndex and the refresh spinner flag. refresh must run before fetching a
 * new tab or a first page, because it resets pageIndex and sets the spinner flag.
 * handleWorkOrderData reads that flag to choose between replacing the rows and appending them.
 */
package com.dalvedor.android.biz.today.businessdispatch.list.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.map.location.LocationCallback
import com.dalvedor.android.biz.common.map.location.LocationHelper
import com.dalvedor.android.biz.common.map.navigation.NavigationMapHelper
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.activity.BusinessDetailsActivity
import com.dalvedor.android.biz.today.businessdispatch.list.adapter.BusinessWorkOrderListAdapter
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder
import com.dalvedor.android.biz.today.businessdispatch.list.model.OrderCount
import com.dalvedor.android.biz.today.businessdispatch.list.model.OrderStatus
import com.dalvedor.android.biz.today.businessdispatch.list.presenter.BusinessWorkOrderListEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.android.material.tabs.TabLayout

class BusinessWorkOrderListViewImpl(mActivity: Activity) : DalvedorMvpView<BusinessWorkOrderListEventListener>(mActivity), BusinessWorkOrderListView {
    private val activity: Activity
    private val rootView: View
    private val swipeRefreshLayout: DalvedorSwipeRefreshLayout
    private val tabLayout: TabLayout
    private val recyclerView: RecyclerView
    private val loadingView: LoadingView
    private val tabList: MutableList<Options> = ArrayList()
    /**
     * Holds -1 only until init sets it to the first tab's status id; after that it always holds
     * the selected tab's id.
     */
    private var status = -1
    /**
     * The three counters start at 0, so a count response with all zeros does not relabel the tabs.
     */
    private var unReceivedCount = 0
    private var unCompletedCount = 0
    private var notEvaluatedCount = 0
    private var userId: Int = 0
    /**
     * Page numbers start at 1. The value is advanced only after a page arrives and more rows
     * remain.
     */
    private var pageIndex = 1
    // Incremented on every refresh; the presenter ignores responses of earlier requests.
    private var requestSeq = 0
    private var pageSize = 10
    private val params: MutableMap<String, Any> = LinkedHashMap()
    private lateinit var businessListAdapter: BusinessWorkOrderListAdapter


    init {
        activity = mActivity
        val inflater = LayoutInflater.from(activity)
        rootView = inflater.inflate(R.layout.biz_today_activity_business_dispatch_list, null)
        swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout)
        tabLayout = rootView.findViewById(R.id.mTabLayout)
        recyclerView = rootView.findViewById(R.id.mRvBusinessDispatchList)
        loadingView = rootView.findViewById(R.id.mLoadingView)
        tabList.add(Options("待接单", OrderStatus.UNRECEIVED.id))
        tabList.add(Options("未完成", OrderStatus.UNCOMPLETED.id))
        tabList.add(Options("待评价", OrderStatus.NOTEVALUATED.id))
        tabList.add(Options("我发起的", OrderStatus.MYCREATED.id))
        // Options values are read back as Int, both here and from the tab tag, so each entry must
        // hold an Int status id.
        status = tabList.get(0).values as Int
        for (options in tabList) {
            // The tag carries the status id, which onTabSelected reads back to choose the list to
            // load.
            tabLayout.addTab(tabLayout.newTab().setText(options.title).setTag(options.values))
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        businessListAdapter = BusinessWorkOrderListAdapter()
        recyclerView.adapter = businessListAdapter
        // A pull, a tap on the empty view and a tab switch all go through refresh, so each of them
        // restarts at page 1.
        swipeRefreshLayout.setOnRefreshListener { refresh() }
        loadingView.setOnEmptyLayoutClickListener { refresh() }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                status = tab.tag as Int
                refresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        businessListAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                val model: BusinessWorkOrder.WorkOrderModel = businessListAdapter.getItem(position)
                activity.startActivity(BusinessDetailsActivity.newIntent(activity, model.id))
            }
        })
        businessListAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val model: BusinessWorkOrder.WorkOrderModel = businessListAdapter.getItem(position)
            when (view.id) {
                R.id.mIvPhone -> AppUtils.callPhone(activity, model.customerCellphone)
                // A zero latitude, a zero longitude or an empty address counts as having no
                // location, so a toast is shown instead of starting navigation.
                R.id.mClAddress -> if (model.latitude != 0.0 && model.longitude != 0.0 && model.address.isNotEmpty()) {
                    startNavigation(model.latitude, model.longitude, model.address)
                } else {
                    showToast("暂无地址信息")
                }
            }
        })
        // Load-more calls fetchData without resetting, so it requests the page that pageIndex
        // currently holds.
        businessListAdapter.loadMoreModule.setOnLoadMoreListener { fetchData() }
        userId = UserCache.getUserID(activity)
    }

    override fun getView(): View? {
        return rootView
    }

    /**
     * Exposes the counter so the presenter can compare it with the value it held when a request
     * was sent.
     */
    override fun getRequestSeq() = requestSeq

    override fun fetchData() {
        getPresenter().fetchWorkOrderList(status, userId, pageIndex, pageSize)
    }

    override fun refresh() {
        pageIndex = 1
        requestSeq++
        swipeRefreshLayout.post {
            loadingView.hide()
            swipeRefreshLayout.isRefreshing = true
            fetchData()
        }
    }

    override fun handleWorkOrderData(data: BusinessWorkOrder) {
        // A showing spinner means this response follows refresh, so it replaces the rows and
        // scrolls to the top. Otherwise the response is a load-more page and is appended.
        if (swipeRefreshLayout.isRefreshing) {
            businessListAdapter.setList(data.list)
            recyclerView.scrollToPosition(0)
            swipeRefreshLayout.isRefreshing = false
        } else {
            businessListAdapter.addData(data.list)
        }
        // Example with pageSize 10 and totalCount 25: after pages 1 and 2 the adapter holds 10 and
        // then 20 rows, so pageIndex moves to 2 and then 3. Page 3 brings the count to 25 and ends
        // paging.
        if (businessListAdapter.data.size < data.totalCount) {
            businessListAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // The argument is true when totalCount is below 3 (for example 2). In this adapter
            // library's load-more module, that hides the end-of-list footer for very short lists.
            businessListAdapter.loadMoreModule.loadMoreEnd(data.totalCount < 3)
        }
        if (businessListAdapter.data.isNotEmpty()) {
            loadingView.hide()
        } else {
            loadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    override fun handleWorkOrderStatusCount(data: OrderCount) {
        // Tab text is rebuilt only when at least one count changed. Only the first three tabs show
        // a count, for example title(3); the fourth tab keeps its plain title.
        if (unReceivedCount != data.unReceivedCount || unCompletedCount != data.unCompletedCount || notEvaluatedCount != data.notEvaluatedCount) {
            unReceivedCount = data.unReceivedCount
            unCompletedCount = data.unCompletedCount
            notEvaluatedCount = data.notEvaluatedCount
            try {
                var tab = tabLayout.getTabAt(0)
                if (tab != null) {
                    tab.text = String.format("%s(%d)", tabList[0].title, unReceivedCount)
                }
                tab = tabLayout.getTabAt(1)
                if (tab != null) {
                    tab.text = String.format("%s(%d)", tabList[1].title, unCompletedCount)
                }
                tab = tabLayout.getTabAt(2)
                if (tab != null) {
                    tab.text = String.format("%s(%d)", tabList[2].title, notEvaluatedCount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * On failure, the spinner is cleared if this was a refresh; otherwise the load-more footer is
     * put into its failed state so paging can be retried. The error view replaces the list only
     * when no rows are shown, so rows already loaded stay visible.
     */
    override fun onFailure(e: RespException) {
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        } else {
            businessListAdapter.loadMoreModule.loadMoreFail()
        }
        if (businessListAdapter.data.isEmpty()) {
            loadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    /**
     * 开始导航
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param address   地址
     */
    private fun startNavigation(latitude: Double, longitude: Double, address: String) {
        // Navigation starts from the device's current location. The loading indicator covers the
        // location request and is hidden on both success and failure.
        LocationHelper.getInstance().requestLocation(object : LocationCallback {
            override fun onStart() {
                showLoading()
            }

            override fun onLocation(location: BDLocation) {
                hideLoading()
                val startLatLng = LatLng(location.latitude, location.longitude)
                // A missing address becomes an empty string, so startNavi always receives a
                // non-null start address.
                val startAddress = location.address.address ?: ""
                val endLatLng = LatLng(latitude, longitude)
                NavigationMapHelper.with().startNavi(activity, startLatLng, startAddress, endLatLng, address)
            }

            override fun onFail() {
                hideLoading()
                showToast("定位失败")
            }
        })
    }
}
