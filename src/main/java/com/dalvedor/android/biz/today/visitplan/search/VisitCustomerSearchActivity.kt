/*
 * Searches customers for the visit plan, page by page. The keyword's search key, a new team or
 * salesman choice and pull-to-refresh all start over from page one, while reaching the list end
 * loads the next page. refresh and fetch share pageIndex and requestSeq, and a response is applied
 * only if no refresh began after its request. Row taps open company details, dial the contact, or
 * open the plan editor, and a plan posted on the EventBus reloads the list.
 */
package com.dalvedor.android.biz.today.visitplan.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService
import com.dalvedor.android.biz.today.visitplan.edit.thiz.activity.VisitPlanEditActivity
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan
import com.dalvedor.android.biz.today.visitplan.search.filter.view.VisitCustomerFilterMenuLayout
import com.dalvedor.android.biz.today.visitplan.search.filter.view.VisitCustomerFilterTabLayout
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索客户 (from the visit plan's title menu): customers by keyword, team and salesman, each with
 * "加入计划" (add to plan) or "修改计划" (change plan), which opens the plan editor.
 */
class VisitCustomerSearchActivity : BaseMvpActivity() {
    private val adapter = VisitCustomerSearchAdapter()
    private lateinit var mSearchView: SearchView
    private lateinit var mSwipeRefreshLayout: DalvedorSwipeRefreshLayout
    private lateinit var mLoadingView: LoadingView
    /**
     * Both IDs start at -1 and are sent as they are until the filter menu reports a choice.
     */
    private var organizationID = -1
    private var salesmanID = -1
    /**
     * The next page to request. While it is 1, a response replaces the list instead of appending
     * to it.
     */
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_today_activity_visit_customer_search)
        mSearchView = findViewById(R.id.mSearchView)
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        mLoadingView = findViewById(R.id.mLoadingView)
        findViewById<RecyclerView>(R.id.mRvCustomer).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        val dropDownMenu = findViewById<DropDownMenuView>(R.id.mDropDownMenuView)
        val tabLayout = findViewById<VisitCustomerFilterTabLayout>(R.id.mFilterTabLayout)
        val menuLayout = findViewById<VisitCustomerFilterMenuLayout>(R.id.mFilterMenuLayout)
        tabLayout.setupWithMenu(dropDownMenu, menuLayout)
        // The menu layout reports the chosen team and salesman IDs; storing them and refreshing
        // restarts the search from page one.
        menuLayout.setupWithTab(dropDownMenu, tabLayout) { organization, salesman ->
            organizationID = organization
            salesmanID = salesman
            refresh()
        }
        menuLayout.reset()
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                // Company details open only when Launcher.check() passes; otherwise the tap does
                // nothing.
                R.id.mTvCompany -> if (Launcher.check()) {
                    Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(this, item.pkCompany, item.company)
                }
                R.id.mTvContactCellphone -> AppUtils.callPhone(this, item.userPhone)
                R.id.mTvEditPlan -> startActivity(VisitPlanEditActivity.createIntent(this, item))
            }
        }
        // Load-more requests the current pageIndex, which onSuccess has already moved past the
        // last page received.
        adapter.loadMoreModule.setOnLoadMoreListener { fetch() }
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        mSearchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) refresh()
            false
        }
        EventBusUtils.register(this)
        refresh()
    }

    private fun refresh() {
        pageIndex = 1
        // Bumping the sequence makes every earlier response be ignored, including a load-more page
        // still in flight.
        requestSeq++
        mSwipeRefreshLayout.isRefreshing = true
        fetch()
    }

    private fun fetch() {
        // The keyword is trimmed, and the page size is fixed at 20.
        val params = mutableMapOf<String, Any>(
            "keyWord" to mSearchView.text.toString().trim(),
            "organizationID" to organizationID,
            "dalvedorUserID" to salesmanID,
            "pageIndex" to pageIndex,
            "pageSize" to 20
        )
        // Captured when the request goes out and compared again when the response arrives.
        val seq = requestSeq
        VisitPlanApiService.getInstance(this).getCompanyList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<VisitPlan>() {
                override fun onSuccess(data: VisitPlan) {
                    if (seq != requestSeq) return
                    if (pageIndex == 1) adapter.setList(data.list) else adapter.addData(data.list)
                    mSwipeRefreshLayout.isRefreshing = false
                    // Example with totalCount 45: pages 1 and 2 leave 20 and 40 rows, each below
                    // 45, so load-more completes and pageIndex becomes 2, then 3. Page 3 brings
                    // the list to 45 rows, no longer below the total, so load-more ends.
                    if (adapter.data.size < data.totalCount) {
                        adapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }
                    // The empty view appears only when no rows exist after this page is applied.
                    if (adapter.data.isEmpty()) mLoadingView.showType(LoadingView.EMPTY_DATA) else mLoadingView.hide()
                }

                override fun onFailure(e: ApiException) {
                    if (seq != requestSeq) return
                    mSwipeRefreshLayout.isRefreshing = false
                    // pageIndex is not advanced, so a retried load-more asks for the same page
                    // again.
                    adapter.loadMoreModule.loadMoreFail()
                    // The error view appears only over an empty list; existing rows stay visible
                    // and only the toast reports the failure.
                    if (adapter.data.isEmpty()) mLoadingView.showType(LoadingView.ERROR)
                    android.widget.Toast.makeText(this@VisitCustomerSearchActivity, e.message, android.widget.Toast.LENGTH_SHORT).show()
                }
            })
    }

    /** A plan added or changed in the editor (VisitPlanEditViewImpl posts it): the row's button changes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlanEdited(event: VisitPlan.VisitPlanModel) {
        refresh()
    }

    override fun onDestroy() {
        // Unregistered before the base destroy, pairing with the register in onCreate.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }
}
