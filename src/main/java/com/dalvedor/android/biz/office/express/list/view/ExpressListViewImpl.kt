/*
 * Runs a paged list of express items, driven by a filter menu, a search box, pull-to-refresh and
 * load-more. Filter choices, search and pull-to-refresh all call refresh(), which resets to page 1
 * and calls fetchData() to send a request map to the presenter. Replies come back through setData
 * or onFailure. Both read the swipe layout's refreshing flag to tell a first-page reply from an
 * appended page. Filter data arrives through setFilterData, which also caches the goods-type list
 * as JSON that every route into the apply screen needs.
 */
package com.dalvedor.android.biz.office.express.list.view

import android.app.Activity
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.express.apply.thiz.activity.ExpressApplyActivity
import com.dalvedor.android.biz.office.express.details.thiz.activity.ExpressDetailsActivity
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails
import com.dalvedor.android.biz.office.express.list.adapter.ExpressListAdapter
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.office.express.list.filter.view.ExpressListFilterMenuLayout
import com.dalvedor.android.biz.office.express.list.filter.view.ExpressListFilterTabLayout
import com.dalvedor.android.biz.office.express.list.model.ExpressList
import com.dalvedor.android.biz.office.express.list.presenter.IExpressListEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

class ExpressListViewImpl constructor(
    private val activity: Activity,
    val pkCompany: String?,
    val company: String?
) :
    DalvedorMvpView<IExpressListEventListener>(activity), IExpressListView {

    /**
     * Assigned in init before any listener that reads it is registered.
     */
    private var adapter: ExpressListAdapter

    /**
     * Filter values are sent with every request and stay 0 until the filter menu callback sets
     * them.
     */
    private var status = 0
    private var selectedOrganizationID = 0
    private var senderID = 0
    private var expressGoodsType = 0
    /**
     * Next page to request: refresh() sets it to 1, and setData advances it only while more rows
     * remain.
     */
    private var pageIndex = 1

    /**
     * Stays empty until setFilterData serializes the goods types, and the title menu and
     * setExpressEditData refuse to open the apply screen while it is empty.
     */
    private var expressGoodsJson = ""

    private val searchView: SearchView = activity.findViewById(R.id.mSearchView)
    private val filterTabLayout: ExpressListFilterTabLayout =
        activity.findViewById(R.id.mFilterTabLayout)
    private val filterMenuLayout: ExpressListFilterMenuLayout =
        activity.findViewById(R.id.mFilterMenuLayout)
    private val swipeRefreshLayout: DalvedorSwipeRefreshLayout =
        activity.findViewById(R.id.mSwipeRefreshLayout)
    private val rvExpressList: RecyclerView = activity.findViewById(R.id.mRvExpressList)
    private val loadingView: LoadingView = activity.findViewById(R.id.mLoadingView)

    init {
        activity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            if (TextUtils.isEmpty(expressGoodsJson)) {
                showToast("快递物品信息有误")
                return@setOnMenuClickListener
            }
            activity.startActivity(ExpressApplyActivity.newIntent(activity, expressGoodsJson))
        }

        rvExpressList.layoutManager = LinearLayoutManager(activity)
        adapter = ExpressListAdapter()
        rvExpressList.adapter = adapter

        filterTabLayout.setupWithMenu(activity.findViewById<DropDownMenuView>(R.id.mDropDownMenuView),
            filterMenuLayout)
        // The callback stores all four selections before refresh(), so the new request carries the
        // new values.
        filterMenuLayout.setupWithTab(
            activity.findViewById<DropDownMenuView>(R.id.mDropDownMenuView),
            filterTabLayout
        ) { status, selectedOrganizationID, senderID, goodsID ->
            this.status = status
            this.selectedOrganizationID = selectedOrganizationID
            this.senderID = senderID
            this.expressGoodsType = goodsID
            refresh()
        }

        swipeRefreshLayout.setOnRefreshListener { refresh() }
        loadingView.setOnEmptyLayoutClickListener { refresh() }
        // Returns true for every editor action, so non-search actions are consumed as well.
        searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                KeyboardUtils.hideKeyboard(activity, searchView)
            }
            true
        }
        adapter.setOnItemClickListener { _, view, position ->
            if (!ClickUtils.isFastClick()) {
                val model = adapter.getItem(position)
                // Status 9 items go through the presenter first, whose reply reaches
                // setExpressEditData, while every other item opens the details screen directly.
                if (model.status == 9) {
                    presenter.getExpressDetails(model.expressGoodsID)
                } else {
                    activity.startActivity(
                        ExpressDetailsActivity.createIntent(
                            activity,
                            model.expressGoodsID
                        )
                    )
                }
            }
        }
        // Load-more keeps pageIndex as it is, so it requests the page that setData last advanced
        // to.
        adapter.loadMoreModule.setOnLoadMoreListener { fetchData() }
    }

    override fun setFilterData(data: ExpressFilter) {
        filterMenuLayout.setData(data)
        // If serialization throws, the previous value stays, which is empty on the first call.
        try {
            expressGoodsJson = JsonUtils.toJson3(data.expressGoodsTypeList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        reset()
        // When built with a company key and the goods JSON is present, the screen jumps straight
        // to the apply screen with the company preset.
        if (!TextUtils.isEmpty(pkCompany) && !TextUtils.isEmpty(expressGoodsJson)) {
            activity.startActivity(ExpressApplyActivity.newIntent(activity, pkCompany, company, expressGoodsJson))
        }
    }

    override fun onFilterFailure(e: RespException) {
        showToast("获取筛选数据失败，请重新尝试")
        // Without filter data the list cannot be filtered, so the screen closes.
        activity.finish()
    }

    override fun reset() {
        searchView.setText("")
        filterMenuLayout.reset()
    }

    override fun refresh() {
        pageIndex = 1
        // The refreshing flag is set before fetchData inside the posted block, so setData and
        // onFailure treat the reply as a first page.
        swipeRefreshLayout.post {
            loadingView.hide()
            swipeRefreshLayout.isRefreshing = true
            fetchData()
        }
    }

    override fun fetchData() {
        val map = mutableMapOf<String, Any>()
        map["selectedOrganizationID"] = selectedOrganizationID
        map["dalvedorUserID"] = senderID
        map["expressGoodsType"] = expressGoodsType
        map["status"] = status
        map["keyWord"] = searchView.text.toString().trim()
        map["page"] = pageIndex
        // The page size is fixed at 10 per request.
        map["pageSize"] = 10
        presenter.getExpressListEvent(map)
    }

    override fun setData(data: ExpressList) {
        // A refresh replaces the rows and scrolls to the top, while a load-more reply is appended.
        if (swipeRefreshLayout.isRefreshing) {
            adapter.setList(data.expressList)
            rvExpressList.scrollToPosition(0)
            swipeRefreshLayout.isRefreshing = false
        } else {
            adapter.addData(data.expressList)
        }
        // 判断是否是最后一页
        if (adapter.data.size < data.totalCount) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // The flag passed is true only when totalCount is 8 or less.
            adapter.loadMoreModule.loadMoreEnd(data.totalCount <= 8)
        }

        if (adapter.data.isNotEmpty()) {
            loadingView.hide()
        } else {
            loadingView.showType(LoadingView.EMPTY_DATA)
        }

    }

    override fun onFailure(e: RespException) {
        // This mirrors setData: a failed refresh stops the spinner, and a failed load-more marks
        // the footer as failed.
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
        // The error view appears only when no rows are loaded, so rows already shown stay visible.
        if (adapter.data.isEmpty()) {
            loadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    override fun setExpressEditData(data: ExpressDetails) {
        if (TextUtils.isEmpty(expressGoodsJson)) {
            showToast("快递物品信息有误")
            return
        }
        activity.startActivity(
            ExpressApplyActivity.newIntent(
                activity,
                expressGoodsJson,
                JsonUtils.toJson3(data.editExpressViewModel)
            )
        )
    }
}
