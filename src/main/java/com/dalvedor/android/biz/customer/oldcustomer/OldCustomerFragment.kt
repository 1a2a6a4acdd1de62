/*
 * Shows a paged, searchable list of old customers with filter tabs, pull-to-refresh and load-more.
 * Every fetch goes through getOldCustomerData, which sends the shared params map (filters, trimmed
 * keyword, page index and a page size of 10). The reply goes to handleOldCustomerData and a
 * failure to handleFailureData. refresh resets the page to 1 and bumps requestSeq, so replies to
 * older requests are dropped. Whether the swipe spinner is active decides if a reply replaces the
 * list or is appended. Scrolling and each finished request update the back-to-top button and the
 * position/total counter through handleShortcutsView.
 */
package com.dalvedor.android.biz.customer.oldcustomer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.dalvedor.android.biz.customer.oldcustomer.OldCustomer.OldCustomerModel
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.old_customer_fragment.*

class OldCustomerFragment : BizFragment() {

    private lateinit var viewModel: OldCustomerViewModel
    private var isFetchFilterData = false

    // Server-reported total of matching customers from the latest accepted reply; it drives both
    // the counter text and the counter's visibility.
    private var totalCount = 0
    private var oldCustomerAdapter = OldCustomerAdapter()
    // Kept between calls, so filter values written by the tab callback or by city selection stay
    // in every later page and refresh until they are overwritten.
    private val params: MutableMap<String, Any> = mutableMapOf()
    // 1-based page to request next; it advances only after a reply that still leaves items to
    // load.
    private var pageIndex = 1
    // 1-based position of the first visible row, e.g. adapter index 0 is stored as 1.
    private var firstVisibleItemPosition = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    companion object {
        fun newInstance(): OldCustomerFragment {
            val args = Bundle()
            val fragment = OldCustomerFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Matched in onActivityResult to read the city and district the selector returns.
         */
        const val REQUEST_CODE_SELECT_CITY = 0x10
    }

    override val layoutId: Int
        get() = R.layout.old_customer_fragment

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The listener returns true for every action, so a non-search editor action is also
        // consumed, but only search triggers a refresh.
        et_old_customer_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mContext, et_old_customer_search)
                refresh()
            }
            true
        }
        rv_old_customer.let {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = oldCustomerAdapter
            oldCustomerAdapter.setOnItemClickListener { _, _, position ->
                onOldCustomerClick(oldCustomerAdapter.getItem(position) as OldCustomerModel)
            }
            oldCustomerAdapter.setOnItemChildClickListener { _, view, position ->
                //打电话给客户
                callCustomer(view, oldCustomerAdapter.getItem(position) as OldCustomerModel)
            }
            // Load-more requests pageIndex as the last accepted reply left it and does not change
            // requestSeq.
            oldCustomerAdapter.loadMoreModule.setOnLoadMoreListener {
                getOldCustomerData()
            }
        }

        // Market and telesales users get menu mode 0, and their filter callback also writes city
        // and district; other users get mode 1, where only track type and time are written.
        if (PermissionCache.INSTANCE.isMarketDepartment2() || PermissionCache.INSTANCE.isTelesalesDepartment2()) {
            ftl_old_customer.setupWithMenuAndFragment(dmv_old_customer, fml_old_customer, this, 0)
            fml_old_customer.setupWithTab(dmv_old_customer, ftl_old_customer) { isFetch, pkCity, pkDistrict, trackType, trackTime ->
                isFetchFilterData = isFetch
                if (isFetch) {
                    params["pkCity"] = pkCity
                    params["pkDistrict"] = pkDistrict
                    params["trackType"] = trackType
                    params["trackTime"] = trackTime
                    refresh()
                } else {
                    // When the filter data could not be fetched, the spinner is stopped and the
                    // error view is shown without sending a list request.
                    rl_content.isRefreshing = false
                    lv_old_customer.showType(LoadingView.ERROR)
                    showToast("获取数据失败，请刷新重新尝试。")
                }
            }
        } else {
            ftl_old_customer.setupWithMenuAndFragment(dmv_old_customer, fml_old_customer, this, 1)
            fml_old_customer.setupWithTab(dmv_old_customer, ftl_old_customer) { isFetch, _, _, trackType, trackTime ->
                isFetchFilterData = isFetch
                if (isFetch) {
                    params["trackType"] = trackType
                    params["trackTime"] = trackTime
                    refresh()
                } else {
                    rl_content.isRefreshing = false
                    lv_old_customer.showType(LoadingView.ERROR)
                    showToast("获取数据失败，请刷新重新尝试。")
                }
            }
        }
    }

    /**
     * 绑定监听事件
     */
    override fun initEvent() {
        rl_content.setOnRefreshListener {
            refresh()
        }
        rv_old_customer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // findFirstVisibleItemPosition returns -1 (NO_POSITION) when no row is visible,
                // which gives 0 here.
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() + 1
                handleShortcutsView()
            }
        })
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(OldCustomerViewModel::class.java)
        // Posted so it runs after the views are attached; no list request is started directly
        // here, only the spinner and the filter reset.
        rl_content.post {
            lv_old_customer.hide()
            rl_content.isRefreshing = true
            fml_old_customer.reset()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results or a missing intent are ignored, leaving params unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_SELECT_CITY -> {
                    val district = CitySelectorLauncher.getSelectedDistrict(data)
                    // Missing district info becomes empty strings, which are still stored and sent
                    // as pkCity and pkDistrict.
                    val pkCity = district.district?.pkCity ?: ""
                    params["pkCity"] = pkCity
                    val pkDistrict = district.district?.pkDistrict ?: ""
                    params["pkDistrict"] = pkDistrict
                    val text = district.district?.district ?: ""
                    ftl_old_customer.setTabText(17, text)
                    refresh()
                }
                else -> {
                }
            }
        }
    }

    private fun refresh() {
        pageIndex = 1
        // Any reply that captured an older number is dropped, including a pending load-more reply.
        requestSeq++
        lv_old_customer.hide()
        // handleOldCustomerData and handleFailureData read this spinner state to tell a refresh
        // from a load-more, so it must be set before the fetch.
        rl_content.isRefreshing = true
        getOldCustomerData()
    }

    private fun onOldCustomerClick(oldCustomerModel: OldCustomerModel) {
        openCompanyDetails(oldCustomerModel.pkCompany, oldCustomerModel)
    }

    private fun callCustomer(view: View, oldCustomerModel: OldCustomerModel) {
        when (view.id) {
            // Only the cellphone child view dials; clicks on other child views do nothing.
            R.id.mTvContactCellphone -> {
                AppUtils.callPhone(mContext, oldCustomerModel.customerPhone)
            }
        }
    }

    /**
     * 获取老客户列表
     */
    private fun getOldCustomerData() {
        val keyword = et_old_customer_search.text.toString()
        // The keyword is re-read and trimmed for every page, so text edited without searching also
        // goes into the next load-more request.
        params["keyword"] = keyword.trim()
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        // Captured per request and compared in the callbacks, so only the newest refresh cycle can
        // change the list.
        val seq = requestSeq
        CustomerClueApiService.getInstance(mContext)
            .getOldCustomerList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<OldCustomer>(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<OldCustomer>() {
                override fun onSuccess(oldCustomer: OldCustomer) {
                    if (seq != requestSeq) return
                    handleOldCustomerData(oldCustomer)
                }

                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    handleFailureData(e)
                }

                // This callback has no sequence check, so the shortcut views are updated for stale
                // replies as well.
                override fun onFinish() {
                    handleShortcutsView()
                }
            })
    }

    /**
     * 打开客户公司的详情和应用
     *
     * @param pkCompany      客户公司主键ID
     * @param oldCustomerModel oldCustomerModel 老客户对象
     */
    private fun openCompanyDetails(pkCompany: String, oldCustomerModel: OldCustomerModel) {
        CustomerClueApiService.getInstance(mContext)
            .getCustomerId(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Int>(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<Int>() {
                override fun onSuccess(customerId: Int) {
                    // Opens the details screen with the row's company key and name once the id
                    // lookup succeeds.
                    Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext, oldCustomerModel.pkCompany, oldCustomerModel.company)
                }

                override fun onFailure(e: RespException) {
                    showToast(e.message)
                }

                override fun onFinish() {

                }

            })
    }

    /**
     * 处理服务返回后的数据
     */
    private fun handleOldCustomerData(oldCustomer: OldCustomer) {
        totalCount = oldCustomer.totalCount
        // A running spinner marks a refresh, so the list is replaced and scrolled to the top;
        // otherwise the page is appended.
        if (rl_content.isRefreshing) {
            oldCustomerAdapter.setList(oldCustomer.list)
            rv_old_customer.scrollToPosition(0)
            rl_content.isRefreshing = false
        } else {
            oldCustomerAdapter.addData(oldCustomer.list)
        }

        // With a total of 23: after page 1 there are 10 items, so 10 < 23 and the next page is 2;
        // page 3 brings 23 items and ends loading.
        if (oldCustomerAdapter.data.size < oldCustomer.totalCount) {
            oldCustomerAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // Passes true only when the server total is below 4, e.g. a total of 3.
            oldCustomerAdapter.loadMoreModule.loadMoreEnd(oldCustomer.totalCount < 4)
        }

        // Empty after the merge shows the empty-data view; any rows hide the loading view.
        if (oldCustomerAdapter.data.isNotEmpty()) {
            lv_old_customer.hide()
        } else {
            lv_old_customer.showType(LoadingView.EMPTY_DATA)
        }
    }

    /**
     * 处理服务返回后的错误信息
     */
    private fun handleFailureData(e: RespException) {
        // A refresh failure only stops the spinner, while a load-more failure marks the load-more
        // footer as failed.
        if (rl_content.isRefreshing) {
            rl_content.isRefreshing = false
        } else {
            oldCustomerAdapter.loadMoreModule.loadMoreFail()
        }
        // The error view appears only when nothing is listed; otherwise the pages already loaded
        // stay visible.
        if (oldCustomerAdapter.data.isEmpty()) {
            lv_old_customer.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    /**
     * 处理更新页码数据UI
     */
    private fun handleShortcutsView() {
        if (oldCustomerAdapter.data.isNotEmpty()) {
            // Back-to-top shows once the first visible row is past 15, e.g. at row 16, and the
            // counter shows only when the total exceeds 15.
            btn_return_top.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE
            cv_total_count.visibility = if (totalCount > 15) View.VISIBLE else View.GONE
            updatePageNumberView()
        } else {
            btn_return_top.visibility = View.GONE
            cv_total_count.visibility = View.GONE
        }
    }

    /**
     * 更新页码 UI
     */
    private fun updatePageNumberView() {
        // Shows the first visible row's 1-based position next to the server total.
        tv_page_index.text = firstVisibleItemPosition.toString()
        tv_total_count.text = totalCount.toString()
    }
}
