/*
 * Shows a searchable, paged list of customers and lets the user pick one or many of them, then
 * exposes the picks through getSelectedCustomerList. Searching, pull-to-refresh and the
 * empty-layout tap all go through refresh, which resets the page and keyword and calls
 * fetchCustomerData. fetchCustomerData hands the request to the presenter, which answers through
 * onSuccess, onFailure and onFinished. The swipe layout's refreshing flag is shared state: it
 * tells onSuccess whether to replace the list or append to it. selectedCustomerList is kept in
 * step with each loaded item's isSelect flag by the item clicks and the selected-customers dialog.
 */
package com.dalvedor.android.biz.today.goout.select.customer.view

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.customer.company.adapter.CustomerSelectorAdapter
import com.dalvedor.android.biz.business.customer.company.dialog.CustomerSelectedDialog
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.goout.select.customer.presenter.CustomerSelectListEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher

class CustomerSelectListViewImpl(mActivity: Activity) : DalvedorMvpView<CustomerSelectListEventListener>(mActivity),
    CustomerSelectListView {
    /**
     * Inflated without a parent; getView hands this root to whoever hosts the screen.
     */
    private val rootView: View = LayoutInflater.from(mActivity).inflate(R.layout.biz_today_activity_go_out_filing_customer_selector, null)
    private val activity: Activity = mActivity
    /**
     * One map is reused for every request, and fetchCustomerData overwrites all of its keys before
     * each call.
     */
    private val params: MutableMap<String, Any> = HashMap()

    private var customerSelectorAdapter: CustomerSelectorAdapter
    /**
     * Holds picks across pages and searches, and is passed to the presenter with every request.
     */
    private val selectedCustomerList = mutableListOf<Customer.CustomerModel>()
    private var customerSelectedDialog: CustomerSelectedDialog? = null
    private var dalvedorUserId: Int = 0

    /**
     * Next page to request: refresh sets it to 1, and onSuccess advances it only after a full page
     * arrives.
     */
    private var pageIndex = 1
    // Incremented on every refresh; the presenter ignores responses of earlier requests.
    private var requestSeq = 0
    // Keyword taken from the box by the last refresh and used for every page of that list.
    private var searchKeyword = ""
    private val pageSize = 10

    private val searchView: SearchView = rootView.findViewById(R.id.mSearchView)
    private val swipeRefreshLayout: DalvedorSwipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout)
    private val rvCustomerSelector: RecyclerView = rootView.findViewById(R.id.mRvCustomerSelector)
    private val cvCustomerNumber: CardView = rootView.findViewById(R.id.mCvCustomerNumber)
    private val loadingView: LoadingView = rootView.findViewById(R.id.mLoadingView)

    /**
     * True toggles each tapped item in and out of the selection; false keeps at most one item
     * selected.
     */
    private var multiSelect: Boolean = true

    init {
        rvCustomerSelector.layoutManager = LinearLayoutManager(activity)
        customerSelectorAdapter = CustomerSelectorAdapter()
        rvCustomerSelector.adapter = customerSelectorAdapter

        // Returns true for every editor action, so all of them are consumed, but only the search
        // action triggers a refresh.
        searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(activity, searchView)
                refresh()
            }
            true
        }

        // The box is cleared first so refresh captures an empty keyword and asks for the
        // unfiltered list.
        swipeRefreshLayout.setOnRefreshListener {
            searchView.setText("")
            refresh()
        }

        customerSelectorAdapter.setOnItemClickListener { _, view, position ->
            val customer = customerSelectorAdapter.getItem(position)
            if (multiSelect) {
                if (customer.isSelect) {
                    selectedCustomerList.remove(customer)
                } else {
                    selectedCustomerList.add(customer)
                }
                customer.isSelect = !customer.isSelect
            } else {
                // In single mode, tapping the item already chosen does nothing. Any other tap
                // clears every loaded flag and the list, leaving exactly this customer selected.
                if (customer.isSelect) return@setOnItemClickListener
                for (data in customerSelectorAdapter.data) {
                    data.isSelect = false
                }
                customer.isSelect = true
                selectedCustomerList.clear()
                selectedCustomerList.add(customer)
            }
            updateSelectedCount()
            customerSelectorAdapter.notifyDataSetChanged()
        }

        customerSelectorAdapter.setOnItemChildClickListener { _, view, position ->
            val customer = customerSelectorAdapter.getItem(position)
            when (view.id) {
                R.id.tv_company_name -> if (Launcher.check()) {
                    Launcher.navigation(CompanyDetailsLauncher::class.java)
                        .startActivity(activity, customer.pkCompany, customer.company)
                }
                R.id.tv_company_cellphone -> {
                    AppUtils.callPhone(activity, customer.companyCellphone)
                }
            }
        }

        // Load-more reuses the keyword stored by the last refresh, so text typed without pressing
        // search does not change the next page.
        customerSelectorAdapter.loadMoreModule.setOnLoadMoreListener {
            fetchCustomerData()
        }

        // The dialog is built once and receives the same list object. On dismiss, every loaded
        // item's flag is recomputed from that list, so the rows and the badge show whatever the
        // list holds at that moment.
        cvCustomerNumber.setOnClickListener {
            if (customerSelectedDialog == null) {
                customerSelectedDialog = CustomerSelectedDialog(activity)
                customerSelectedDialog?.setOnDismissListener {
                    updateSelectedCount()
                    customerSelectorAdapter.data.forEach {
                        it.isSelect = selectedCustomerList.contains(it)
                    }
                    customerSelectorAdapter.notifyDataSetChanged()
                }
            }
            customerSelectedDialog?.setData(selectedCustomerList, true)
            customerSelectedDialog?.show()
        }

        loadingView.setOnEmptyLayoutClickListener {
            searchView.setText("")
            refresh()
        }

        dalvedorUserId = UserCache.getUserID(activity)
    }

    /**
     * Returns the live list rather than a copy, so callers see later selection changes.
     */
    fun getSelectedCustomerList(): List<Customer.CustomerModel> {
        return selectedCustomerList
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * Setting isRefreshing before fetching is what makes onSuccess replace the list instead of
     * appending to it.
     */
    override fun refresh() {
        pageIndex = 1
        requestSeq++
        searchKeyword = searchView.text.toString().trim()
        loadingView.hide()
        swipeRefreshLayout.isRefreshing = true
        fetchCustomerData()
    }

    override fun getRequestSeq() = requestSeq

    private fun fetchCustomerData() {
        val keyword = searchKeyword
        // The keyword was trimmed in refresh, so "  " becomes empty and gives queryType 2, while
        // "abc" gives 1.
        val queryType = if (TextUtils.isEmpty(keyword)) 2 else 1
        params["cityID"] = -1
        params["Page"] = pageIndex
        params["pageSize"] = pageSize
        params["dalvedorUserID"] = dalvedorUserId
        params["keyword"] = keyword
        params["registPKDistrict"] = ""
        params["queryType"] = queryType
        presenter.getMyCustomerListEvent(params, selectedCustomerList)
    }

    /**
     * With pageSize 10, a reply of 10 items calls loadMoreComplete and moves pageIndex from 1 to
     * 2. A reply of 7 items calls loadMoreEnd and leaves pageIndex unchanged, so no further page
     * is requested.
     */
    override fun onSuccess(data: Customer) {
        if (swipeRefreshLayout.isRefreshing) {
            customerSelectorAdapter.setNewData(data.customerList)
            rvCustomerSelector.scrollToPosition(0)
            swipeRefreshLayout.isRefreshing = false
        } else {
            customerSelectorAdapter.addData(data.customerList)
        }
        if (data.customerList.size >= pageSize) {
            customerSelectorAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            customerSelectorAdapter.loadMoreModule.loadMoreEnd()
        }

        if (customerSelectorAdapter.data.isNotEmpty()) {
            loadingView.hide()
        } else {
            loadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    /**
     * With no items loaded, the error layout is shown. A failed load-more is marked as failed so
     * it can be retried. A failed refresh that still has items keeps the old rows and only shows
     * the toast.
     */
    override fun onFailure(e: RespException) {
        if (customerSelectorAdapter.data.isEmpty()) {
            loadingView.showType(LoadingView.ERROR)
        } else if (!swipeRefreshLayout.isRefreshing) {
            customerSelectorAdapter.loadMoreModule.loadMoreFail()
        }
        showToast(e.message)
    }

    /**
     * Stops the spinner whether the request succeeded or failed.
     */
    override fun onFinished() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Shows the badge with the count while anything is selected, and hides it when the count drops
     * to zero.
     */
    private fun updateSelectedCount() {
        if (selectedCustomerList.size > 0) {
            rootView.findViewById<CardView>(R.id.mCvCustomerNumber).visibility = View.VISIBLE
            rootView.findViewById<AppCompatTextView>(R.id.mTvSelectCount).text = selectedCustomerList.size.toString()
        } else {
            rootView.findViewById<CardView>(R.id.mCvCustomerNumber).visibility = View.GONE
        }
    }
}
