package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.dynamic.api.DynamicApiService
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.activity.PortraitDetailsActivity
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view.CustomerDynamicFilterMenuLayout
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view.CustomerDynamicFilterTabLayout
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.CustomerDynamicList
import com.dalvedor.android.biz.office.express.api.ExpressApiService
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The 客户 tab of the dynamics screen: my (or my matched) customers' browsing, filtered by team
 * member and customer type, paged; a row opens the customer's portrait.
 */
class CustomerDynamicListFragment : BizFragment() {

    companion object {
        fun newInstance() = CustomerDynamicListFragment()
    }

    private val adapter = VisitorDynamicListAdapter()
    private val params = LinkedHashMap<String, Any>()
    private var pageIndex = 1
    private val pageSize = 10

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_customer_dynamic_list

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        setSupportLazyLoad()
        val view = requireView()
        view.findViewById<RecyclerView>(R.id.mRvCustomerDynamic).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@CustomerDynamicListFragment.adapter
        }
        val dropDown = view.findViewById<DropDownMenuView>(R.id.mDropDownMenuView)
        val tabLayout = view.findViewById<CustomerDynamicFilterTabLayout>(R.id.mFilterTabLayout)
        val menuLayout = view.findViewById<CustomerDynamicFilterMenuLayout>(R.id.mFilterMenuLayout)
        tabLayout.setupWithMenu(dropDown, menuLayout)
        menuLayout.setupWithTab(dropDown, tabLayout) { organizationID, businessID, employeeID, customerDynamicTypeID ->
            params["dataType"] = organizationID
            params["teamID"] = businessID
            params["dalvedorUserID"] = employeeID
            params["customerType"] = customerDynamicTypeID
            refresh()
        }
    }

    override fun initEvent() {
        requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener { refresh() }
        requireView().findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { refresh() }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            startActivity(PortraitDetailsActivity.createIntent(mContext, 1, item.pkCompany, item.userID))
        }
        adapter.loadMoreModule.setOnLoadMoreListener { getCustomerDynamicList() }
    }

    override fun initData() {
        val menuLayout = requireView().findViewById<CustomerDynamicFilterMenuLayout>(R.id.mFilterMenuLayout)
        ExpressApiService.getInstance(mContext).getExpressFilterData()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<ExpressFilter>() {
                override fun onSuccess(data: ExpressFilter) {
                    menuLayout.setData(data)
                    menuLayout.reset()
                }

                // Without the teams the list still loads, unfiltered by employee.
                override fun onFailure(e: ApiException) {
                    menuLayout.reset()
                }
            })
    }

    private fun refresh() {
        pageIndex = 1
        requireView().findViewById<LoadingView>(R.id.mLoadingView).hide()
        requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        getCustomerDynamicList()
    }

    private fun getCustomerDynamicList() {
        params["page"] = pageIndex
        params["pageSize"] = pageSize
        DynamicApiService.getInstance(mContext).getCustomerDynamicList(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<CustomerDynamicList>() {
                override fun onSuccess(data: CustomerDynamicList) {
                    val swipe = requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    if (swipe.isRefreshing) adapter.setList(data) else adapter.addData(data)
                    swipe.isRefreshing = false
                    if (data.size >= pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(data.size < 8)
                    }
                    val loading = requireView().findViewById<LoadingView>(R.id.mLoadingView)
                    if (adapter.data.isEmpty()) loading.showType(3) else loading.hide()
                }

                override fun onFailure(e: ApiException) {
                    val swipe = requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    if (swipe.isRefreshing) swipe.isRefreshing = false else adapter.loadMoreModule.loadMoreFail()
                    if (adapter.data.isEmpty()) requireView().findViewById<LoadingView>(R.id.mLoadingView).showType(1)
                    showToast(e.message)
                }
            })
    }
}
