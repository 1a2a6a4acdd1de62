/*
 * Drives a paged, searchable customer picker: it inflates the layout, wires search,
 * pull-to-refresh, load-more, row taps and the selected-count card, and sends each page request to
 * the presenter. refresh() resets paging, captures the keyword and shows the refresh spinner
 * before loadData() asks the presenter for a page, and the presenter answers through onSuccess,
 * onFailure and onFinished. Whether a success replaces or extends the list is decided by the
 * spinner state, so refresh() must turn the spinner on before loading. selectedDispatchList holds
 * the picks and is shared with the presenter, the rows' isSelect flags and the selection dialog.
 */
package com.dalvedor.android.biz.today.goout.select.dispatch.view

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.customer.company.adapter.CustomerSelectorAdapter
import com.dalvedor.android.biz.business.customer.company.dialog.CustomerSelectedDialog
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.goout.select.dispatch.presenter.DispatchSelectListEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher

class DispatchSelectListViewImpl(mActivity: Activity) :
    DalvedorMvpView<DispatchSelectListEventListener>(mActivity), DispatchSelectListView {
    private val activity = mActivity
    private var isMultiSelect: Boolean = true //客户支持多选
    private lateinit var adapter: CustomerSelectorAdapter
    /**
     * Inflated without a parent and handed out by getView(), so the host decides where it is
     * attached.
     */
    private val rootView =
        LayoutInflater.from(mActivity)
            .inflate(R.layout.biz_today_activity_go_out_filing_customer_selector, null)


    val selectedDispatchList: MutableList<Customer.CustomerModel> = ArrayList() //已选的调度数据
    /**
     * One map serves every request; loadData overwrites the same five keys each time, so no value
     * from an earlier page or search is left behind.
     */
    private val params: MutableMap<String, Any> = HashMap()

    /**
     * Next page to ask for; refresh() resets it to 1 and onSuccess advances it only after a full
     * page.
     */
    private var pageIndex = 1
    // Incremented on every refresh; the presenter ignores responses of earlier requests.
    private var requestSeq = 0
    // Keyword taken from the box by the last refresh and used for every page of that list.
    private var searchKeyword = ""
    private val pageSize = 10
    private val searchView: SearchView
    private val swipeRefreshLayout: DalvedorSwipeRefreshLayout
    private val recyclerView: RecyclerView
    private val customerNumberCard: CardView
    private val loadingView: LoadingView

    private var dalvedorUserId: Int = 0
    private var selectedDialog: CustomerSelectedDialog? = null

    init {

        searchView = rootView.findViewById(R.id.mSearchView)
        swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout)
        customerNumberCard = rootView.findViewById(R.id.mCvCustomerNumber)
        recyclerView = rootView.findViewById(R.id.mRvCustomerSelector)
        loadingView = rootView.findViewById(R.id.mLoadingView)




        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = CustomerSelectorAdapter()
        recyclerView.adapter = adapter




        // Only the search action refreshes, but returning true consumes every editor action, so
        // other IME actions do nothing here.
        searchView.setOnEditorActionListener { view, keyCode, event ->
            if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(activity, searchView)
                refresh()
            }
            true
        }
        swipeRefreshLayout.setOnRefreshListener { onRefreshRequested() }
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        adapter.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        customerNumberCard.setOnClickListener { view -> onCustomerNumberClick(view) }
        loadingView.setOnEmptyLayoutClickListener {
            searchView.setText("")
            refresh()
        }

        // Read once at construction; every request sends this ID as dealUserID.
        dalvedorUserId = UserCache.getUserID(mActivity)
    }


    /**
     * Pull-to-refresh and the empty-state tap both clear the box first, and refresh() reads its
     * keyword from the box, so both reload the unfiltered list.
     */
    private fun onRefreshRequested() {
        searchView.setText("")
        refresh()
    }

    /**
     * Multi-select toggles the tapped row and mirrors the change in selectedDispatchList.
     * Single-select ignores a tap on the row already picked; otherwise it clears every loaded
     * row's flag and the list, then keeps only the tapped item. Either way the count card and the
     * whole list are redrawn.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The parameter named adapter shadows the field, so the field is reached through
        // this.adapter.
        val item = this.adapter.getItem(position)
        if (isMultiSelect) {
            if (item.isSelect) {
                selectedDispatchList.remove(item)
            } else {
                selectedDispatchList.add(item)
            }
            item.isSelect = !item.isSelect
        } else {
            if (item.isSelect) {
                return
            }

            for (model in this.adapter.data) {
                model.isSelect = false
            }
            item.isSelect = true
            selectedDispatchList.clear()
            selectedDispatchList.add(item)


        }
        updateSelectedCount()
        this.adapter.notifyDataSetChanged()

    }

    /**
     * Only two children react: the company name opens company details when Launcher.check()
     * passes, and the phone number goes to AppUtils.callPhone.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position)

        when (view.id) {
            R.id.tv_company_name -> {
                if (Launcher.check()) {
                    val companyDetailsLauncher = Launcher.navigation(
                        CompanyDetailsLauncher::class.java
                    )
                    companyDetailsLauncher.startActivity(activity, item.pkCompany, item.company)
                }
            }
            R.id.tv_company_cellphone -> {
                AppUtils.callPhone(activity, item.companyCellphone)
            }
        }
    }


    /**
     * The dialog is built once and reused; each show passes the current selectedDispatchList, and
     * its dismiss listener resyncs the screen.
     */
    private fun onCustomerNumberClick(view: View) {

        if (selectedDialog == null) {
            selectedDialog = CustomerSelectedDialog(activity)
            selectedDialog?.setOnDismissListener { di -> onDialogDismiss(di) }
        }
        selectedDialog?.setData(selectedDispatchList, true)
        selectedDialog?.show()
    }


    /**
     * Rebuilds every loaded row's isSelect from membership in selectedDispatchList, so the rows
     * show whatever the list holds once the dialog closes; membership is decided by the model's
     * equals.
     */
    private fun onDialogDismiss(di: DialogInterface) {
        updateSelectedCount()
        for (model in adapter.data) {
            model.isSelect = selectedDispatchList.contains(model)
        }
        adapter.notifyDataSetChanged()
    }

    override fun getView(): View? {
        return rootView
    }

    /**
     * The order matters: requestSeq is bumped before loading so older responses can be told apart,
     * and isRefreshing is set so onSuccess replaces the list instead of appending.
     */
    override fun refresh() {
        pageIndex = 1
        requestSeq++
        searchKeyword = searchView.text.toString().trim()
        loadingView.hide()
        swipeRefreshLayout.isRefreshing = true
        loadData()

    }

    override fun getRequestSeq() = requestSeq

    private fun loadData() {
        val content = searchView.text.toString().trim()

        TextUtils.isEmpty(content)
        params["dealUserID"] = dalvedorUserId
        params["status"] = 3
        params["keyword"] = searchKeyword
        // pageIndex is only read here; onSuccess advances it.
        params["page"] = pageIndex
        params["pageSize"] = pageSize

        // The current picks travel with the query parameters.
        getPresenter().getMyDispatchListEvent(params, selectedDispatchList)
    }

    /**
     * A spinner that is still showing means this page answers a refresh, so the list is replaced
     * and scrolled to the top; otherwise it is a load-more page and is appended.
     */
    override fun onSuccess(data: Customer) {

        if (swipeRefreshLayout.isRefreshing) {
            adapter.setList(data.customerList)
            recyclerView.scrollToPosition(0)
            swipeRefreshLayout.isRefreshing = false
        } else {
            val newData = data.customerList
            adapter.addData(newData)
        }
        // A full page of 10 keeps load-more open and moves to the next page; a short page, such as
        // 7 items or none, ends paging and leaves pageIndex unchanged.
        if (data.customerList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {

            adapter.loadMoreModule.loadMoreEnd()

        }

        // The check covers all of the adapter's data, so an empty appended page keeps earlier rows
        // visible and shows no empty state.
        if (!adapter.data.any()) {
            loadingView.showType(LoadingView.EMPTY_DATA) // empty state
        } else {
            loadingView.hide()
        }


    }

    /**
     * With no rows the error layout shows. A failed load-more marks the footer as failed. A failed
     * refresh over existing rows keeps them and only shows the message.
     */
    override fun onFailure(e: RespException) {
        if (!adapter.data.any()) {
            loadingView.showType(LoadingView.ERROR) // error state
        } else if (!swipeRefreshLayout.isRefreshing) {
            adapter.loadMoreModule.loadMoreFail()
        }
        showMessage(e.message)

    }

    /**
     * Stops the spinner after either outcome, so the next success counts as a load-more page
     * unless refresh() runs again.
     */
    override fun onFinished() {
        swipeRefreshLayout.isRefreshing = false
    }



    /**
     * Load-more leaves requestSeq and the keyword alone, so it continues the current list at the
     * current pageIndex.
     */
    private fun onLoadMore() {
        loadData()
    }

    /**
     * Hides the count card when nothing is picked; otherwise it shows the card with the number of
     * picks, for example 3.
     */
    private fun updateSelectedCount() {
        if (selectedDispatchList.size > 0) {
            rootView.findViewById<CardView>(R.id.mCvCustomerNumber).visibility=View.VISIBLE
            rootView.findViewById<AppCompatTextView>(R.id.mTvSelectCount).text =
                selectedDispatchList.size.toString()
        } else {
            rootView.findViewById<CardView>(R.id.mCvCustomerNumber).visibility=View.GONE
        }
    }


}
