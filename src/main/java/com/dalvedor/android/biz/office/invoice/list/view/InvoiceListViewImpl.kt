/*
 * Runs an Android invoice list screen: it binds views from the activity, gathers filter values and
 * a search keyword, builds paged query parameters and shows the results or failures that the
 * presenter sends back. Filter confirmation, swipe-to-refresh, a tap on the empty layout and the
 * search key each call refresh, which goes back to page 1 and posts fetchData. fetchData hands the
 * parameters to the presenter's getInvoiceListEvent, and the presenter then answers through
 * setData or onFailure. Whether the refresh spinner is showing decides if a response replaces the
 * list or is appended to it.
 */
package com.dalvedor.android.biz.office.invoice.list.view

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.invoice.apply.thiz.activity.InvoiceApplyActivity
import com.dalvedor.android.biz.office.invoice.electronic.edit.activity.ElectronicInvoiceEditActivity
import com.dalvedor.android.biz.office.invoice.list.adapter.InvoiceListAdapter
import com.dalvedor.android.biz.office.invoice.list.filter.InvoiceFilter
import com.dalvedor.android.biz.office.invoice.list.filter.view.InvoiceListFilterMenuLayout
import com.dalvedor.android.biz.office.invoice.list.filter.view.InvoiceListFilterTabLayout
import com.dalvedor.android.biz.office.invoice.list.model.InvoiceList
import com.dalvedor.android.biz.office.invoice.list.presenter.InvoiceListEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

class InvoiceListViewImpl(
    private val mActivity: Activity
) :
    DalvedorMvpView<InvoiceListEventListener>(mActivity),
    IInvoiceListView {

    private val mSearchView: SearchView
    private val mFilterTabLayout: InvoiceListFilterTabLayout
    private val mFilterMenuLayout: InvoiceListFilterMenuLayout
    private val mSwipeRefreshLayout: DalvedorSwipeRefreshLayout
    private val mRvInvoiceList: RecyclerView
    private val mLoadingView: LoadingView

    /**
     * Next page to request; refresh resets it to 1 and only setData advances it, and only while
     * rows remain, so a failed load-more asks for the same page again.
     */
    private var pageIndex: Int = 1
    private var mAdInvoiceList: InvoiceListAdapter

    /**
     * These five filter values stay 0 until the filter menu callback sets them, and fetchData
     * sends them as they are.
     */
    private var status = 0
    private var organizationID = 0
    private var salesmanID = 0
    private var drawerID = 0
    private var invoiceTypeID = 0

    init {
        mSearchView = mActivity.findViewById(R.id.mSearchView)
        mFilterTabLayout = mActivity.findViewById(R.id.mFilterTabLayout)
        mFilterMenuLayout = mActivity.findViewById(R.id.mFilterMenuLayout)
        mSwipeRefreshLayout = mActivity.findViewById(R.id.mSwipeRefreshLayout)
        mRvInvoiceList = mActivity.findViewById(R.id.mRvInvoice)
        mLoadingView = mActivity.findViewById(R.id.mLoadingView)

        mActivity.findViewById<TitleBar>(R.id.mTitleBar)
            .setOnMenuClickListener { showAddMenuPop() }

        mRvInvoiceList.layoutManager = LinearLayoutManager(mActivity)
        mAdInvoiceList = InvoiceListAdapter()
        mRvInvoiceList.adapter = mAdInvoiceList

        mFilterTabLayout.setupWithMenu(
            mActivity.findViewById<DropDownMenuView>(R.id.mDropDownMenuView),
            mFilterMenuLayout
        )
        // All five values are stored before refresh, so the request that follows already uses the
        // new filter.
        mFilterMenuLayout.setupWithTab(
            mActivity.findViewById<DropDownMenuView>(R.id.mDropDownMenuView),
            mFilterTabLayout
        ) { status, organizationID, salesmanID, drawerID, invoiceTypeID ->
            this.status = status
            this.organizationID = organizationID
            this.salesmanID = salesmanID
            this.drawerID = drawerID
            this.invoiceTypeID = invoiceTypeID
            refresh()
        }

        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }

        // Returns true for every action ID, so the editor event is consumed even when it is not a
        // search.
        mSearchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                KeyboardUtils.hideKeyboard(mActivity, mSearchView)
            }
            true
        }

        // The target screen depends on the screen-wide invoiceTypeID filter, not on the clicked
        // item, so every row in one list opens the same kind of screen.
        mAdInvoiceList.setOnItemClickListener { _, _, position ->
            val invoice = mAdInvoiceList.getItem(position)
            // type 3 items are electronic invoices
            if (invoiceTypeID == 3) {
                mActivity.startActivity(
                    ElectronicInvoiceEditActivity.Companion.createIntent(
                        mActivity,
                        invoice.invoiceID
                    )
                )
            } else {
                mActivity.startActivity(InvoiceApplyActivity.Companion.createIntent(mActivity, invoice.invoiceID))
            }
        }
        // Load-more calls fetchData with the current pageIndex, which setData has already advanced
        // past the last page received.
        mAdInvoiceList.loadMoreModule.setOnLoadMoreListener { fetchData() }
    }

    /**
     * After the menu is filled, reset clears the keyword and the menu selection.
     */
    override fun setFilterData(data: InvoiceFilter) {
        mFilterMenuLayout.setData(data)
        reset()
    }

    /**
     * Without filter data the screen does not stay open: it shows a toast and finishes the
     * activity.
     */
    override fun onFilterFailure(e: RespException) {
        showToast("获取筛选数据失败，请重新尝试")
        mActivity.finish()
    }

    override fun reset() {
        mSearchView.setText("")
        mFilterMenuLayout.reset()
    }

    override fun refresh() {
        pageIndex = 1
        // isRefreshing is set inside the same posted block, before fetchData, because setData and
        // onFailure read it to tell a refresh apart from a load-more.
        mSwipeRefreshLayout.post {
            mLoadingView.hide()
            mSwipeRefreshLayout.isRefreshing = true
            fetchData()
        }
    }

    override fun fetchData() {
        val params = mutableMapOf<String, Any>().apply {
            put("status", status)
            put("selectOrganizationID", organizationID)
            put("dalvedorUserID", salesmanID)
            put("drawer", drawerID)
            put("invoiceType", invoiceTypeID)
            put("keyWord", mSearchView.text.toString().trim())
            put("page", pageIndex)
            // Page size is fixed at 10, and the keyword is trimmed before it is sent.
            put("pageSize", 10)
        }
        getPresenter().getInvoiceListEvent(params)
    }

    override fun setData(data: InvoiceList) {
        // A spinner that is showing marks the response to a refresh: the list is replaced and
        // scrolled to the top; otherwise the page is appended.
        if (mSwipeRefreshLayout.isRefreshing) {
            mAdInvoiceList.setList(data.invoiceListData)
            mRvInvoiceList.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdInvoiceList.addData(data.invoiceListData)
        }

        // With totalCount 25: page 1 leaves 10 rows, below 25, so pageIndex becomes 2; page 2
        // leaves 20, so it becomes 3; page 3 reaches 25, so loadMoreEnd is called with false,
        // since 25 is not at most 8.
        if (mAdInvoiceList.data.size < data.totalCount) {
            mAdInvoiceList.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            mAdInvoiceList.loadMoreModule.loadMoreEnd(data.totalCount <= 8)
        }

        if (mAdInvoiceList.data.isNotEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }

    }

    /**
     * During a refresh only the spinner stops; during a load-more the load-more row is marked
     * failed and pageIndex is left unchanged.
     */
    override fun onFailure(e: RespException) {
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdInvoiceList.loadMoreModule.loadMoreFail()
        }

        // The error view appears only when no rows are loaded; rows already shown stay visible.
        if (mAdInvoiceList.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)

    }

    /**
     * The menu is inflated again on each tap and anchored to the title bar's menu icon; the
     * electronic item opens the editor without an invoice ID, and any other item opens the apply
     * screen.
     */
    private fun showAddMenuPop() {
        val menu = PopupMenu(
            mActivity,
            mActivity.findViewById<TitleBar>(R.id.mTitleBar).menuImageView
        )
        menu.menuInflater.inflate(R.menu.biz_office_menu_invoice, menu.menu)
        menu.show()
        menu.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menu_electronic_invoice) {
                mActivity.startActivity(
                    Intent(
                        mActivity,
                        ElectronicInvoiceEditActivity::class.java
                    )
                )
            } else {
                mActivity.startActivity(Intent(mActivity, InvoiceApplyActivity::class.java))
            }
            true
        }
    }
}
