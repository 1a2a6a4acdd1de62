/*
 * Shows a paged, pull-to-refresh list of customer sheets and sends the user's actions to the
 * presenter, in one of two modes picked by from. The constructor wires every widget listener.
 * Searching, pulling, tapping the empty layout and adding a sheet in list mode all go through
 * refresh, which resets the page and starts a fetch. The presenter answers through setData or
 * onFailure. Those methods use the refreshing flag to tell a first-page reload, which replaces the
 * list, from a load-more, which appends to it. pageIndex is the state shared by fetchData and
 * setData.
 */
package com.dalvedor.android.biz.customer.sheet.list.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.event.SheetLinkSuccessEvent
import com.dalvedor.android.biz.customer.sheet.details.activity.CustomerSheetDetailsActivity
import com.dalvedor.android.biz.customer.sheet.list.adapter.CustomerSheetAdapter
import com.dalvedor.android.biz.customer.sheet.list.model.CustomerSheet
import com.dalvedor.android.biz.customer.sheet.list.contract.ICustomerSheetEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView

// from: 17 lists the customer sheets, 18 links a sheet to the company pkCompany
class CustomerSheetViewImpl(
    private val activity: Activity,
    private val from: Int,
    private val pkCompany: String
) : DalvedorMvpView<ICustomerSheetEventListener>(activity), ICustomerSheetView {
    
    companion object {
        /**
         * Request code for the name-entry screen; onActivityResult acts only on results that carry
         * this code.
         */
        private const val REQUEST_CODE_ADD_SHEET = 17
    }
    
    /**
     * All views are looked up once in the activity's layout at construction, so the activity must
     * have set its content view first.
     */
    private val titleBar: TitleBar = activity.findViewById(R.id.mTitleBar)
    
    private val swipeRefreshLayout: DalvedorSwipeRefreshLayout = activity.findViewById(R.id.mSwipeRefreshLayout)
    private val searchView: SearchView = activity.findViewById(R.id.mSearchView)
    private val rvCustomerSheet: RecyclerView = activity.findViewById(R.id.mRvCustomerSheet)
    /**
     * The adapter gets the same mode value, and the click handlers read it back from the adapter.
     */
    private val adCustomerSheet: CustomerSheetAdapter = CustomerSheetAdapter(from)
    private val loadingView: LoadingView = activity.findViewById(R.id.mLoadingView)
    
    //分页码
    private var pageIndex = 1

    init {
        // Mode 18 gets the link title and every other value gets the list title.
        titleBar.setTitleText(if (from == 18) "关联表单" else "客户表单")
        titleBar.setOnMenuClickListener {
            NoteBuilder.of(activity)
                .setTitle("添加表单")
                .setConfirmText("确定")
                .setConfirmTextColor(com.dalvedor.android.R.color.color_base_text4)
                .setHint("请输入表单名称")
                .setMaxLength(10)
                .startForResult(REQUEST_CODE_ADD_SHEET)
        }

        rvCustomerSheet.layoutManager = LinearLayoutManager(activity)
        rvCustomerSheet.adapter = adCustomerSheet

        // What a tap does depends on the mode: mode 17 opens the sheet's details, and any other
        // mode asks the presenter to link this sheet to pkCompany, sent as a one-element list.
        adCustomerSheet.setOnItemClickListener { _, _, position ->
            val customerSheetModel = adCustomerSheet.getItem(position) as CustomerSheet.CustomerSheetModel
            if (adCustomerSheet.from == 17) {
                activity.startActivity(
                    CustomerSheetDetailsActivity.Companion.createIntent(activity,customerSheetModel.customerSheetID, customerSheetModel.customerSheetName)
                )
            } else {
                val list = ArrayList<String>().apply { add(pkCompany) }
                val params = mutableMapOf<String, Any>().apply {
                    put("dalvedorUserID", UserCache.getUserID(activity))
                    put("customerSheetID", customerSheetModel.customerSheetID)
                    put("pkCompanyList", list)
                }
                presenter.addCompaniesEvent(params)
            }
        }

        // Returning false leaves the long press unhandled, so no delete dialog appears in mode 18
        // or for sheets the current user did not create.
        adCustomerSheet.setOnItemLongClickListener { _, _, position ->
            val customerSheetModel = adCustomerSheet.getItem(position) as CustomerSheet.CustomerSheetModel
            if (adCustomerSheet.from == 18) {
                return@setOnItemLongClickListener false
            }
            // only the creator may delete a sheet
            if (customerSheetModel.dalvedorUserID != UserCache.getUserID(activity)) {
                return@setOnItemLongClickListener false
            }
            AlertDialog.Builder(activity)
                .setMessage("确认删除表单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    presenter.deleteCustomerSheetEvent(customerSheetModel.customerSheetID, position)
                }
                .show()
            true
        }

        // Called for the next page; a load-more response reaches setData while isRefreshing is
        // false, so its items are appended.
        adCustomerSheet.loadMoreModule.setOnLoadMoreListener {
            fetchData()
        }

        searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                KeyboardUtils.hideKeyboard(activity, searchView)
            }
            // Returns true for every editor action, so the default handling of other IME actions
            // is consumed as well.
            true
        }

        swipeRefreshLayout.setOnRefreshListener {
            refresh()
        }

        loadingView.setOnEmptyLayoutClickListener { refresh() }

        // The search box is shown only when the permission cache reports isManager2, and is gone
        // otherwise.
        searchView.visibility = if (PermissionCache.INSTANCE.isManager2()) View.VISIBLE else View.GONE
    }
    
    override fun refresh() {
        pageIndex = 1
        // Posting queues the start on the view's UI message queue instead of running it inside the
        // current call.
        swipeRefreshLayout.post { startRefreshing() }
    }

    private fun startRefreshing() {
        loadingView.hide()
        // The refreshing flag must be set before fetching, because setData and onFailure read it
        // to decide whether to replace the list or handle a load-more.
        swipeRefreshLayout.isRefreshing = true
        fetchData()
    }

    override fun fetchData() {
        val searchKey = searchView.text.toString().trim()
        // The third argument is always 0 here.
        presenter.fetchCustomerSheetsEvent(searchKey, pageIndex, 0)
    }
    
    override fun setData(customerSheet: CustomerSheet) {
        for (customerSheetModel in customerSheet.pagedList) {
            // Marks every item with the view type for the current mode before it reaches the
            // adapter.
            customerSheetModel.itemType = if (from == 17) 17 else 18
        }
        if (swipeRefreshLayout.isRefreshing) {
            adCustomerSheet.setList(customerSheet.pagedList)
            rvCustomerSheet.scrollToPosition(0)
            swipeRefreshLayout.isRefreshing = false
        } else {
            adCustomerSheet.addData(customerSheet.pagedList)
        }

        //是否有下页
        if (adCustomerSheet.data.size < customerSheet.totalCount) {
            adCustomerSheet.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // Passes true only when the total is 8 or fewer.
            adCustomerSheet.loadMoreModule.loadMoreEnd(customerSheet.totalCount <= 8)
        }

        if (adCustomerSheet.data.isNotEmpty()) {
            loadingView.hide()
        } else {
            loadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    override fun onFailure(e: RespException) {
        // A failed reload only stops the spinner, while a failed load-more is reported to the
        // load-more module so it can be retried.
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        } else {
            adCustomerSheet.loadMoreModule.loadMoreFail()
        }

        // The full error layout appears only when no rows are shown, so rows that were already
        // loaded stay visible.
        if (adCustomerSheet.data.isEmpty()) {
            loadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_ADD_SHEET && resultCode == Activity.RESULT_OK && data != null) {
            val customerSheetName = NoteBuilder.extractResult(data)
            val params = mutableMapOf<String, Any>().apply {
                put("dalvedorUserID", UserCache.getUserID(activity))
                put("customerSheetName", customerSheetName)
                // The company key is sent only in mode 18; in list mode an empty string is sent.
                put("pkCompany", if (from == 18) pkCompany else "")
            }

            presenter.addCustomerSheetEvent(params)
        }
    }

    override fun deleteSheetItem(position: Int) {
        adCustomerSheet.removeAt(position)
    }

    override fun addCustomerSheetSuccess() {
        // In list mode a new sheet shows up through a reload. In any other mode a success event is
        // posted and the activity is closed.
        if (from == 17) {
            refresh()
        } else {
            showToast("表单关联成功")
            EventBusUtils.post(SheetLinkSuccessEvent())
            activity.finish()
        }
    }
}
