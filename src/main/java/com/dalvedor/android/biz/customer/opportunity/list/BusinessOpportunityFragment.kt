/*
 * Shows a paged, filterable list of business opportunities loaded from an API, with keyword
 * search, city and district filters set by tapping list items, pull-to-refresh and load-more.
 * Every filter change goes through refresh, which resets to page 1, bumps a request counter and
 * calls getBusinessOpportunityData. That method fills the shared params map from the filter fields
 * and subscribes on an io thread, handling results on the main thread. Whether the swipe spinner
 * is showing decides if a response replaces the list or is appended to it. After every request,
 * the return-to-top button and page indicator are updated from the scroll position and total
 * count.
 */
package com.dalvedor.android.biz.customer.opportunity.list

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.interf.OnTabReselectListener
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.customer.opportunity.details.BusinessOpportunityDetailsActivity
import com.dalvedor.android.biz.customer.opportunity.list.model.BusinessOpportunity
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_fragment_business_opportunity.*

class BusinessOpportunityFragment : BizFragment(), OnTabReselectListener {
    private lateinit var adapter: BusinessOpportunityAdapter
    // Total reported by the last successful response; the page indicator is shown only when this
    // exceeds 15.
    private var totalCount = 0
    // Next page to request: reset to 1 by refresh and advanced only after a full page of 10
    // arrives.
    private var pageIndex = 1
    private var pkCity = ""
    private var pkDistrict = ""
    // The three filter values keep these -1 defaults until the filter menu callback replaces them.
    private var opportunityType = "-1"
    private var stageID = "-1"
    private var principalID = -1
    // Reused for every request; all keys are overwritten each time, so no value from an earlier
    // request is left behind.
    private val params = LinkedHashMap<String, Any>()
    // Both times stay empty unless given through newInstance.
    private var startTime = ""
    private var endTime = ""
    // 1-based position of the first visible item, shown in the page indicator
    private var firstVisibleItemPosition = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_business_opportunity

    companion object {
        private const val EXTRA_START_TIME = "extraStartTime"
        private const val EXTRA_END_TIME = "extraEndTime"

        /**
         * The times are stored in the arguments bundle, and initView reads them back with
         * empty-string defaults for null.
         */
        fun newInstance(startTime: String? = "", endTime: String? = ""): BusinessOpportunityFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_START_TIME, startTime)
            bundle.putString(EXTRA_END_TIME, endTime)
            return BusinessOpportunityFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        startTime = arguments?.getString(EXTRA_START_TIME, "") ?: ""
        endTime = arguments?.getString(EXTRA_END_TIME, "") ?: ""
        // Lazy loading is requested only when neither time bound was passed in.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            setSupportLazyLoad()
        }
        mFilterTabLayout.setupWithMenu(mDropDownMenuView, mFilterMenuLayout)
        // Applying the filter menu stores the type, stage and principal, then reloads from page 1.
        mFilterMenuLayout.setupWithTab(mDropDownMenuView, mFilterTabLayout) { classifyID, stage, principal ->
            opportunityType = classifyID
            stageID = stage
            principalID = principal
            refresh()
        }

        val manager = LinearLayoutManager(mContext)
        mRvBusinessOpportunity.layoutManager = manager
        adapter = BusinessOpportunityAdapter()
        mRvBusinessOpportunity.adapter = adapter
    }

    override fun initEvent() {
        mEtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mContext, mEtSearch)
                refresh()
            }
            true
        }

        // Views are touched only when the 1-based first visible position changes; e.g. index 15
        // gives position 16, which is above 15, so return-to-top is shown.
        mRvBusinessOpportunity.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val newPosition = (mRvBusinessOpportunity.layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition() + 1

            if (newPosition != firstVisibleItemPosition) {
                firstVisibleItemPosition = newPosition
                mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE
                updatePageNumberView()
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val model = adapter.getItem(position) as BusinessOpportunity.BusinessOpportunityModel
            startActivity(
                BusinessOpportunityDetailsActivity.createIntent(
                    mContext,
                    model.clueOpportunityID,
                    model.pkCompany
                )
            )
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val model = adapter.getItem(position) as BusinessOpportunity.BusinessOpportunityModel
            when (view.id) {
                // A city tap filters by that city alone and clears the district, while a district
                // tap sets both.
                R.id.mTvCity -> {
                    pkCity = model.pkCity
                    pkDistrict = ""
                    refresh()
                }
                R.id.mTvDistrict -> {
                    pkCity = model.pkCity
                    pkDistrict = model.pkDistrict
                    refresh()
                }
                R.id.mTvContactCellphone -> AppUtils.callPhone(mContext, model.cellphone)
            }
        }

        // Load-more asks for the current pageIndex; the spinner is off here, so the result is
        // appended.
        adapter.loadMoreModule.setOnLoadMoreListener { getBusinessOpportunityData() }

        // Pull-to-refresh and the empty-view tap clear only the city and district filters; search
        // text and menu filters are kept.
        mSwipeRefreshLayout.setOnRefreshListener {
            pkCity = ""
            pkDistrict = ""
            refresh()
        }

        mLoadingView.setOnEmptyLayoutClickListener {
            pkCity = ""
            pkDistrict = ""
            refresh()
        }

        mCvReturnTop.setOnClickListener {
            mRvBusinessOpportunity.scrollToPosition(0)
        }
    }

    override fun initData() {
        // Posted so it runs after layout. Turning the spinner on means the next response replaces
        // the list instead of appending.
        mSwipeRefreshLayout.post {
            mLoadingView.hide()
            mSwipeRefreshLayout.isRefreshing = true
            mFilterMenuLayout.setupPrincipalFilter()
        }
    }

    private fun refresh() {
        pageIndex = 1
        // Bumping the counter makes any request still in flight stale, so its result is dropped.
        requestSeq++
        mLoadingView.hide()
        mSwipeRefreshLayout.isRefreshing = true
        getBusinessOpportunityData()
    }

    private fun getBusinessOpportunityData() {
        params["searchDalvedorUserID"] = principalID
        params["opportunityType"] = opportunityType
        params["stage"] = stageID
        params["keyword"] = mEtSearch.text.toString().trim()
        params["pkCity"] = pkCity
        params["pkDistrict"] = pkDistrict
        params["page"] = pageIndex
        params["pageSize"] = 10
        params["startTime"] = startTime
        params["endTime"] = endTime
        // The sequence is captured when the request starts and compared against the current value
        // when it returns.
        val seq = requestSeq

        BusinessOpportunityApiService.getInstance(mContext)
            .getBusinessOpportunityList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<BusinessOpportunity>() {
                override fun onSuccess(data: BusinessOpportunity) {
                    if (seq != requestSeq) return
                    handleBusinessOpportunityData(data)
                }

                override fun onFailure(error: RespException) {
                    if (seq != requestSeq) return
                    handleFailureData(error)
                }

                // This step does not check the sequence, so the shortcut views are refreshed after
                // every request, stale ones included.
                override fun onFinish() {
                    handleShortcutsView()
                }
            })
    }

    /**
     * 业务机会
     */
    private fun handleBusinessOpportunityData(opportunity: BusinessOpportunity) {
        totalCount = opportunity.totalCount

        // The spinner state tells a refresh, which replaces the list and scrolls to the top, from
        // a load-more, which appends.
        if (mSwipeRefreshLayout.isRefreshing) {
            adapter.setList(opportunity.list)
            mRvBusinessOpportunity.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.addData(opportunity.list)
        }

        // A full page of 10 means more may follow, so pageIndex goes from 1 to 2. With 7 items,
        // loading ends, and the flag is true only when the total is below 4.
        if (opportunity.list.size >= 10) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd(opportunity.totalCount < 4)
        }

        if (adapter.data.isNotEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun handleFailureData(error: RespException) {
        // A failed refresh just stops the spinner and keeps the current items. A failed load-more
        // is marked failed, and pageIndex is unchanged, so a retry asks for the same page.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }

        // The error view appears only when there is nothing to show; the toast is shown in either
        // case.
        if (adapter.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(error.message)
    }

    private fun handleShortcutsView() {
        if (adapter.data.isNotEmpty()) {
            mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE
            // E.g. with 42 results the indicator is shown; with 12 it is hidden.
            mCvPageNumber.visibility = if (totalCount > 15) View.VISIBLE else View.GONE
            updatePageNumberView()
        } else {
            mCvReturnTop.visibility = View.GONE
            mCvPageNumber.visibility = View.GONE
        }
    }

    private fun updatePageNumberView() {
        // Shows the position against the total, e.g. 16 and 42.
        mTvPageIndex.text = "$firstVisibleItemPosition"
        mTvTotalCount.text = "$totalCount"
    }

    // Reselecting this tab does nothing.
    override fun onTabReselect() {

    }

}
