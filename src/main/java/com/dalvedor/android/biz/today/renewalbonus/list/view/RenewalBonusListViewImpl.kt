/*
 * Drives a paged, filterable list screen. The constructor binds the views and wires the filters,
 * search, swipe, empty-layout taps, title menu and load-more so that each one ends in refresh() or
 * fetchData(). refresh() resets paging and starts the swipe spinner before fetching, and
 * fetchData() packs the filters, keyword and page into the shared params map for the presenter.
 * The presenter answers through setData() or onFailure(), which use the spinner's state to tell a
 * first page from a load-more page. The employee and organization filters become submitter IDs,
 * and the organization filter does this through a local database query.
 */
package com.dalvedor.android.biz.today.renewalbonus.list.view

import android.app.Activity
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.contacts.ContactsHelper
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.db.DbUtil
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.renewalbonus.create.activity.RenewalBonusCreateActivity
import com.dalvedor.android.biz.today.renewalbonus.create.module.RenewalBonusCreate
import com.dalvedor.android.biz.today.renewalbonus.details.activity.RenewalBonusDetailActivity
import com.dalvedor.android.biz.today.renewalbonus.filter.view.RenewalBonusFilterMenuLayout
import com.dalvedor.android.biz.today.renewalbonus.filter.view.RenewalBonusFilterTabLayout
import com.dalvedor.android.biz.today.renewalbonus.list.adapter.RenewalBonusListAdapter
import com.dalvedor.android.biz.today.renewalbonus.list.module.RenewalBonus
import com.dalvedor.android.biz.today.renewalbonus.list.presenter.RenewalBonusListEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView

class RenewalBonusListViewImpl constructor(private val mActivity: Activity) :
        DalvedorMvpView<RenewalBonusListEventListener>(mActivity), RenewalBonusListView {

    private val mRvRenewalBonus: RecyclerView = mActivity.findViewById(R.id.mRvRenewalBonus)

    private val mFilterTabLayout: RenewalBonusFilterTabLayout =
            mActivity.findViewById(R.id.mFilterTabLayout)

    private val mFilterMenuLayout: RenewalBonusFilterMenuLayout =
            mActivity.findViewById(R.id.mFilterMenuLayout)

    private val mSearchView: SearchView = mActivity.findViewById(R.id.mSearchView)

    private val mSwipeRefreshLayout: DalvedorSwipeRefreshLayout =
            mActivity.findViewById(R.id.mSwipeRefreshLayout)

    private val mLoadingView: LoadingView = mActivity.findViewById(R.id.mLoadingView)

    /**
     * Filter selections start at -1. getEmployees() treats only values above zero as chosen, while
     * stateID is sent as it is.
     */
    private var employeeID: Int = -1

    private var selectedOrganizationID: Int = -1

    private var stateID: Int = -1

    /**
     * This is the next page to request. refresh() resets it to 1, and setData() moves it forward
     * only after a full page arrives.
     */
    private var pageIndex = 1
    // Incremented on every refresh; the presenter ignores responses of earlier requests.
    private var requestSeq = 0

    /**
     * setData() also uses this as its threshold: a page with fewer items than this ends paging.
     */
    private val pageSize = 10

    private var pkCity = ""

    /**
     * The map is reused across fetches, but each fetchData() call overwrites every key, so no
     * value from an earlier request survives.
     */
    private val params = mutableMapOf<String, Any>()

    private val mAdRenewalBonus = RenewalBonusListAdapter()

    init {
        mRvRenewalBonus.layoutManager = LinearLayoutManager(mActivity)
        mRvRenewalBonus.adapter = mAdRenewalBonus

        mFilterTabLayout.setupWithMenu(mActivity.findViewById(R.id.mDropDownMenuView),
                mFilterMenuLayout)
        // The callback stores all three selections before refreshing, so the next fetchData()
        // reads them.
        mFilterMenuLayout.setupWithTab(mActivity.findViewById(R.id.mDropDownMenuView),
                mFilterTabLayout) { organizationID, employeeID, stateID ->
            this.selectedOrganizationID = organizationID
            this.employeeID = employeeID
            this.stateID = stateID
            refresh()
        }

        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }
        // Returning true consumes every editor action, not only search.
        mSearchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                KeyboardUtils.hideKeyboard(mActivity, mSearchView)
            }
            true
        }
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            mActivity.startActivity(RenewalBonusCreateActivity.createIntent(mActivity,
                    RenewalBonusCreate()))
        }

        mAdRenewalBonus.setOnItemClickListener { _, _, position ->
            val model = mAdRenewalBonus.getItem(position) as RenewalBonus.RenewalBonusModel
            if (!ClickUtils.isFastClick()) {
                mActivity.startActivity(RenewalBonusDetailActivity.createIntent(mActivity,
                        model.realKeyPersonVisitsID, model.pkCompany))
            }
        }

        // Load-more fetches with the current pageIndex, which setData() has already moved forward
        // after the previous full page.
        mAdRenewalBonus.loadMoreModule.setOnLoadMoreListener { fetchData() }
    }

    /**
     * The menu is looked up again by ID rather than through mFilterMenuLayout, and its selection
     * is reset after the new options are loaded.
     */
    override fun setFilterData(data: ExpressFilter) {
        mActivity.findViewById<RenewalBonusFilterMenuLayout>(R.id.mFilterMenuLayout).apply {
            setData(data)
            reset()
        }
    }

    /**
     * A failed filter load shows a message and closes the screen.
     */
    override fun onFilterFailure(e: RespException) {
        showMessage("获取筛选数据失败，请重新尝试")
        mActivity.finish()
    }

    override fun setData(data: RenewalBonus) {
        // An active swipe spinner marks this as a first-page response, which replaces the list and
        // scrolls to the top. Otherwise the items are appended to the list.
        if (mSwipeRefreshLayout.isRefreshing) {
            mAdRenewalBonus.setNewData(data.visitsData)
            mRvRenewalBonus.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            if (data.visitsData != null && data.visitsData.isNotEmpty()) {
                mAdRenewalBonus.addData(data.visitsData)
            }
        }

        // With pageSize 10, a page of 10 items completes the load and moves pageIndex from 1 to 2.
        // A page of 7 ends paging with false passed to loadMoreEnd, and a page of 3 ends paging
        // with true.
        if (data.visitsData != null && data.visitsData.isNotEmpty()) {
            if (data.visitsData.size >= pageSize) {
                mAdRenewalBonus.loadMoreModule.loadMoreComplete()
                pageIndex++
            } else {
                mAdRenewalBonus.loadMoreModule.loadMoreEnd(data.visitsData.size <= 4)
            }
            mLoadingView.hide()
        } else if (mAdRenewalBonus.data.isNotEmpty()) {
            mAdRenewalBonus.loadMoreModule.loadMoreEnd(false)
        } else {
            // An empty or null page shows EMPTY_DATA only when nothing is already listed.
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    /**
     * This uses the same spinner test as setData(). A failed refresh stops the spinner, and a
     * failed load-more marks the footer as failed. The error view appears only when nothing is
     * listed.
     */
    override fun onFailure(e: RespException) {
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdRenewalBonus.loadMoreModule.loadMoreFail()
        }

        if (mAdRenewalBonus.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showMessage(e.message)
    }

    /**
     * pageIndex and the counter change at once. The spinner and the fetch are posted to the swipe
     * layout, so isRefreshing is already true when setData() handles the response.
     */
    override fun refresh() {
        pageIndex = 1
        requestSeq++
        mActivity.findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).post {
            mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
            mActivity.findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing =
                    true
            fetchData()
        }
    }

    /**
     * Load-more fetches do not change this counter, so they share the value of the latest refresh.
     */
    override fun getRequestSeq() = requestSeq

    /**
     * auditUserID and settlementStatus are fixed on every request, and the keyword is the trimmed
     * search text.
     */
    override fun fetchData() {
        params["submitUserID"] = getEmployees()
        params["auditUserID"] = intArrayOf(-100)
        params["auditStatus"] = stateID
        params["settlementStatus"] = -100
        params["pkCity"] = pkCity
        params["keyword"] = mActivity.findViewById<SearchView>(R.id.mSearchView).text.toString().trim()
        params["page"] = pageIndex
        params["pageSize"] = pageSize
        presenter.getRenewalBonusListEvent(params)
    }

    // A selected employee takes precedence; otherwise all users of the selected organization.
    private fun getEmployees(): IntArray {
        // With employee 12 and organization 3, this sends [12]. With no employee and organization
        // 3, it sends the users found under 3, and with neither it sends [-100].
        if (employeeID > 0) {
            return intArrayOf(employeeID)
        } else if (selectedOrganizationID > 0) {
            return getFooUserIdsByOrganizationId(selectedOrganizationID)
        }
        return intArrayOf(-100)
    }

    /**
     * Runs the helper's SQL on the calling thread with the organization ID bound twice, then maps
     * each row's dalvedorUserID to an Int. Any exception or empty result gives an empty array.
     */
    private fun getFooUserIdsByOrganizationId(orgId: Int): IntArray {

        val list: List<Contacts> = try {
            val sql = ContactsHelper.getContactsSqlByParentId(orgId)
            val cursor = DaoManager.getInstance().daoMaster.database.rawQuery(sql, arrayOf(orgId.toString(), orgId.toString()))
            if (cursor != null && cursor.moveToFirst()) {
                DbUtil.cursorToList(Contacts::class.java, cursor)
            } else {
                cursor?.close()
                emptyList<Contacts>()
            }
        } catch (e: Exception) {
            emptyList()
        }
        return list.map { it.dalvedorUserID.toInt() }.toIntArray()
    }

    override fun reset() {
    }
}
