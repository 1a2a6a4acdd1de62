/*
 * Shows a paged, filterable list of customer clues with three ownership tabs, a keyword search box
 * and a drop-down filter menu. The filter callback, tab switches, row taps and search all write
 * into the shared params map and then call refresh. refresh resets paging and bumps requestSeq,
 * and fetchData adds paging, keyword and date keys before requesting one page of 10. Responses are
 * applied only if requestSeq has not moved since the request, and the swipe spinner's state
 * decides whether they replace or extend the list. Scramble and cancel-scramble actions call the
 * API and then refresh, so the row's new status appears.
 */
package com.dalvedor.android.biz.customer.clue.list

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.clue.details.thiz.activity.CustomerClueDetailsActivity
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabelBuilder
import com.dalvedor.android.biz.customer.clue.list.adapter.CustomerClueAdapter
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue
import com.dalvedor.android.biz.customer.customer.model.BusinessData
import com.dalvedor.android.biz.customer.management.view.ScrambleCustomerCancelView
import com.dalvedor.android.biz.interf.OnTabReselectListener
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_fragment_customer_clue.*
import java.util.HashMap
import java.util.LinkedHashMap

class CustomerClueFragment : BizFragment(), OnTabReselectListener {

    /**
     * Tab currently shown as selected; belongTypeSelected clears it before marking the new one.
     */
    private var currentSelectedTab: TextView? = null
    /**
     * Total row count from the last successful response; drives load-more ending and the page
     * counter.
     */
    private var totalCount: Int = 0

    private lateinit var mAdCustomerClue: CustomerClueAdapter

    private var businessData: BusinessData? = null
    /**
     * Whether the filter menu's last callback reported success; refreshOrResetFilter uses it to
     * choose between reloading the list and reloading the filter data.
     */
    private var isFetchFilterData = false

    /**
     * 1-based page requested next: refresh sets it to 1, and a success raises it while rows
     * remain.
     */
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    /**
     * 1, 2 or 3 as set by the mTvBelongPrivate, mTvBelongTeam and mTvBelongCompany tabs; the
     * status and principal filters apply only when it is 1.
     */
    private var belongType = 1
    /**
     * Request parameters kept between calls, so a filter set once stays in force until
     * overwritten; fetchData adds the paging and keyword keys on every call.
     */
    private val params: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Date range from the fragment arguments, sent with every request; both empty means no range.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * 1-based position of the top visible row, shown as the current index in the page counter.
     */
    private var firstVisibleItemPosition = 1
    /**
     * Status and principal last chosen on the private tab, put back into params when switching
     * back to it; other tabs send -1 instead.
     */
    private var lastStatusID = "-1"
    private var lastPrincipalID = -1

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_customer_clue

    companion object {
        private const val EXTRA_START_TIME = "extraStartTime"
        private const val EXTRA_END_TIME = "extraEndTime"

        /**
         * Both dates default to empty, which makes the fragment lazy-load in initView.
         */
        fun newInstance(
            startTime: String? = "",
            endTime: String? = ""
        ): CustomerClueFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_START_TIME, startTime)
            bundle.putString(EXTRA_END_TIME, endTime)

            val fragment = CustomerClueFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sets up the list and the filter menu, then marks the private tab without fetching, so that
     * the filter callback and the other triggers issue the list requests.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {

        startTime = arguments?.getString(EXTRA_START_TIME, "") ?: ""
        endTime = arguments?.getString(EXTRA_END_TIME, "") ?: ""

        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {

            // 只有在没有设置起始和结束日期过滤条件下才做懒加载
            setSupportLazyLoad()
        }

        mRvCustomerClue.layoutManager = LinearLayoutManager(mContext)
        mAdCustomerClue = CustomerClueAdapter()
        mRvCustomerClue.adapter = mAdCustomerClue

        mFilterTabLayout.setupWithMenu(mDropDownMenuView, mFilterMenuLayout)
        mFilterMenuLayout.setupWithTab(mDropDownMenuView, mFilterTabLayout) {
            // Called by the filter menu; isFetchData false means its data failed to load, so the
            // list shows the error view instead of requesting.
            isFetchData,
            cityId,
            districtId,
            clueStatusID,
            belongId,
            clueSourceID, clueTaskStatusID,
            clueTypeID,
            clueTagID
            ->
            isFetchFilterData = isFetchData

            if (isFetchData) {

                params["pkCity"] = cityId
                params["pkDistrict"] = districtId

                // Status and principal are only sent for the private tab; for other tabs they are
                // forced to -1 and the remembered values are left untouched.
                if (belongType == 1) {

                    params["status"] = clueStatusID
                    lastStatusID = clueStatusID

                    params["belongID"] = belongId
                    lastPrincipalID = belongId
                } else {
                    params["status"] = -1
                    params["belongID"] = -1
                }

                params["clueSource"] = clueSourceID
                params["clueType"] = clueTypeID
                params["clueTagID"] = clueTagID
                params["taskStatus"] = clueTaskStatusID.toInt()

                refresh()
            } else {
                mSwipeRefreshLayout.isRefreshing = false
                mLoadingView.showType(LoadingView.ERROR)
                showToast("获取数据失败，请刷新重新尝试。")
            }
        }

        // refresh = false seeds status and belongID for the private tab without clearing the city
        // filter or issuing a request.
        belongTypeSelected(1, mTvBelongPrivate, false)
    }

    override fun initEvent() {
        mTvBelongPrivate.setOnClickListener { belongTypeSelected(1, mTvBelongPrivate) }
        mTvBelongTeam.setOnClickListener { belongTypeSelected(2, mTvBelongTeam) }
        mTvBelongCompany.setOnClickListener { belongTypeSelected(3, mTvBelongCompany) }

        // Returns true for every action, consuming it; only the search action hides the keyboard
        // and reloads.
        mEtSearch.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mContext, mEtSearch)
                refresh()
            }
            true
        }

        // Adds 1 to make the position 1-based; for example first visible position 15 gives 16,
        // which is over 15 and shows the return-to-top button. Views update only when the value
        // changes.
        mRvCustomerClue.setOnScrollChangeListener { _, _, _, _, _ ->
            val firstVisibleItem =
                (mRvCustomerClue.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1
            if (firstVisibleItem != firstVisibleItemPosition) {
                firstVisibleItemPosition = firstVisibleItem
                mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE

                updatePageNumberView()
            }
        }

        mAdCustomerClue.setOnItemClickListener(OnItemClickListener { _, _, position ->
            openClueDetails(mAdCustomerClue.getItem(position) as CustomerClue.CustomerClueModel)
        })
        mAdCustomerClue.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            handleItemChildClick(
                view, mAdCustomerClue.getItem(position) as CustomerClue.CustomerClueModel
            )
        })
        // Calls fetchData without refresh, so the spinner is off and handleCustomerClueData
        // appends the page.
        mAdCustomerClue.loadMoreModule.setOnLoadMoreListener {
            fetchData()
        }
        // Reloads the list if filters loaded, otherwise retries loading the filter data first.
        mSwipeRefreshLayout.setOnRefreshListener {
            refreshOrResetFilter()
        }
        mLoadingView.setOnEmptyLayoutClickListener {
            refreshOrResetFilter()
        }

        mCvReturnTop.setOnClickListener { mRvCustomerClue.scrollToPosition(0) }
    }

    /**
     * Posted so it runs after the layout is attached; it shows the spinner and asks the filter
     * menu for city data for the current tab rather than fetching the list directly.
     */
    override fun initData() {

        mSwipeRefreshLayout.post {
            mLoadingView.hide()
            mSwipeRefreshLayout.isRefreshing = true
            mFilterMenuLayout.updateCityDataByBelongType(belongType)
        }
    }

    private fun openClueDetails(customerClueModel: CustomerClue.CustomerClueModel) {

        // Only scramble statuses 0 and 3 open details; taps on rows with other statuses do
        // nothing.
        if (customerClueModel.scrambleStatus == 0 || customerClueModel.scrambleStatus == 3) {
            startActivity(
                CustomerClueDetailsActivity.createIntent(
                    mContext, customerClueModel.clueID
                )
            )
        }
    }

    /**
     * Taps on a row's city or district apply that value as a filter only when no city or district
     * filter is set yet; a district tap sets both city and district.
     */
    private fun handleItemChildClick(view: View, customerClueModel: CustomerClue.CustomerClueModel) {
        when (view.id) {
            R.id.mTvCity -> {

                val cityIdObj = params["pkCity"]
                if (cityIdObj == null || TextUtils.isEmpty(cityIdObj as String?)) {
                    params["pkCity"] = customerClueModel.pkCity
                    params["pkDistrict"] = ""
                    mFilterMenuLayout.selectCityItemByPkCity(
                        customerClueModel.pkCity, customerClueModel.city, "", ""
                    )
                    refresh()
                }
            }
            R.id.mTvDistrict -> {
                val districtIdObj = params["pkDistrict"]
                if (districtIdObj == null || TextUtils.isEmpty(districtIdObj as String?)) {
                    params["pkCity"] = customerClueModel.pkCity
                    params["pkDistrict"] = customerClueModel.pkDistrict
                    mFilterMenuLayout.selectCityItemByPkCity(
                        customerClueModel.pkCity,
                        customerClueModel.city,
                        customerClueModel.pkDistrict,
                        customerClueModel.district
                    )
                    refresh()
                }
            }
            R.id.mTvCellphone -> AppUtils.callPhone(context, customerClueModel.cellphone)
            R.id.mTvBelong -> {
                var belongId = -1
                var belongName = ""
                val clueBelongs: List<CustomerClue.CustomerClueModel.ClueBelong>? = customerClueModel.clueBelongs
                // Only the first belong entry is used; an empty or null list leaves belongId at
                // -1, so nothing happens.
                if (!clueBelongs.isNullOrEmpty()) {
                    belongId = clueBelongs[0].belongID
                    belongName = clueBelongs[0].belongName
                }
                // Applies the principal filter only for a positive id and only on the private tab.
                if (belongId > 0) {
                    if (belongType == 1) {
                        params["belongID"] = belongId
                        mFilterMenuLayout.selectPrincipalItemByPrincipal(
                            belongId, belongName
                        )
                        refresh()
                    }
                }
            }
            // Status 1 offers to scramble after confirmation; status 3 offers to cancel; other
            // statuses ignore the tap.
            R.id.mTvScrambleStatus -> if (customerClueModel.scrambleStatus == 1) {
                AlertDialog.Builder(mContext).setMessage("确定现在抢客吗？抢客后将有30分钟的保护期")
                    .setNegativeButton("取消", null).setPositiveButton(
                        "确定"
                    ) { _, _ -> scrambleClue(customerClueModel.clueID) }.show()
            } else if (customerClueModel.scrambleStatus == 3) {
                showCancelScrambleClueDialog(customerClueModel.clueID)
            }
        }
    }

    /**
     * Returns early when the tab is already selected, so tapping the active tab triggers no
     * reload. With refresh it also clears city and district and resets the filter menu for the new
     * type before reloading.
     */
    private fun belongTypeSelected(type: Int, tab: TextView, refresh: Boolean = true) {
        if (tab.isSelected) {
            return
        }
        this.belongType = type
        currentSelectedTab?.isSelected = false
        currentSelectedTab = tab
        tab.isSelected = true

        if (belongType == 1) {
            mFilterTabLayout.setStatusViewVisibility(View.VISIBLE)
            mFilterTabLayout.setPrincipalViewVisibility(View.VISIBLE)
            params["status"] = lastStatusID
            params["belongID"] = lastPrincipalID
        } else {
            mFilterTabLayout.setStatusViewVisibility(View.GONE)
            mFilterTabLayout.setPrincipalViewVisibility(View.GONE)
            params["status"] = -1
            params["belongID"] = -1
        }
        if (refresh) {
            params["pkCity"] = ""
            params["pkDistrict"] = ""
            mFilterMenuLayout.reset(belongType)
            refresh()
        }
    }

    /**
     * Used by pull-to-refresh and the empty view so they cannot reload the list while filter data
     * is missing.
     */
    private fun refreshOrResetFilter() {
        if (isFetchFilterData) {
            refresh()
        } else {
            mFilterMenuLayout.updateCityDataByBelongType(belongType)
        }
    }

    /**
     * Turning the spinner on before fetching is what tells handleCustomerClueData to replace the
     * list rather than append to it.
     */
    private fun refresh() {
        pageIndex = 1
        requestSeq++
        mLoadingView.hide()
        mSwipeRefreshLayout.isRefreshing = true
        fetchData()
    }

    /**
     * The seq captured here is compared in the callbacks, so a response that arrives after a newer
     * refresh is dropped; onFinish is not checked against it. The request is bound to DESTROY_VIEW
     * so it stops with the view.
     */
    private fun fetchData() {

        params["belongType"] = belongType
        params["keyword"] = mEtSearch.text.toString().trim()
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        params["startTime"] = startTime
        params["endTime"] = endTime
        val seq = requestSeq

        CustomerClueApiService.getInstance(mContext)
            .getCustomerClueList(params)
            .map {
                // Builds each clue's label list inside map, so it runs on the io thread before
                // results reach the main thread.
                for (customerClue in it.clueList) {
                    customerClue.labelList = CustomerClueLabelBuilder.instance.getLabelList(
                        customerClue.clueType, customerClue.clueSource, customerClue.clueTags
                    )
                }
                return@map it
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<CustomerClue>(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<CustomerClue>() {

                override fun onSuccess(data: CustomerClue) {
                    if (seq != requestSeq) return
                    handleCustomerClueData(data)
                }

                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    handleFailureData(e)
                }

                override fun onFinish() {
                    updatePageVisibility()
                }
            })
    }

    /**
     * A refresh replaces the list and scrolls to the top; a load-more appends to it.
     */
    private fun handleCustomerClueData(data: CustomerClue) {

        totalCount = data.totalCount

        if (mSwipeRefreshLayout.isRefreshing) {

            mAdCustomerClue.setList(data.clueList)

            mRvCustomerClue.scrollToPosition(0)

            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdCustomerClue.addData(data.clueList)
        }

        // For example, with totalCount 25 the first page leaves 10 rows, so loading continues with
        // pageIndex 2; after the third page the list holds 25 rows and loading ends. The end
        // argument is true only when fewer than 4 rows exist in total.
        if (mAdCustomerClue.data.size < data.totalCount) {
            mAdCustomerClue.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            mAdCustomerClue.loadMoreModule.loadMoreEnd(data.totalCount < 4)
        }

        if (mAdCustomerClue.data.isNotEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun handleFailureData(e: RespException) {

        // A failed load-more leaves pageIndex unchanged, so a retry asks for the same page again.
        // A failed refresh keeps the rows shown, so pageIndex goes back to the page after them.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
            // For example, with 23 rows still shown, 23 / 10 + 1 gives page 3 through integer
            // division.
            pageIndex = mAdCustomerClue.data.size / 10 + 1
        } else {
            mAdCustomerClue.loadMoreModule.loadMoreFail()
        }
        // The error view replaces the list only when no rows are left to show.
        if (mAdCustomerClue.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    /**
     * The page counter appears only when more than 15 rows exist in total; both floating views are
     * hidden for an empty list.
     */
    private fun updatePageVisibility() {

        if (mAdCustomerClue.data.isNotEmpty()) {
            mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE
            mCvPageNumber.visibility = if (totalCount > 15) {
                View.VISIBLE
            } else {
                View.GONE
            }

            updatePageNumberView()
        } else {
            mCvReturnTop.visibility = View.GONE
            mCvPageNumber.visibility = View.GONE
        }
    }

    private fun updatePageNumberView() {
        mTvPageIndex.text = firstVisibleItemPosition.toString()
        mTvTotalCount.text = totalCount.toString()
    }

    /**
     * Shows a blocking loading dialog while the request runs; success reloads from page 1 so the
     * row's new status appears.
     */
    private fun scrambleClue(clueID: Int) {
        CustomerClueApiService.getInstance(
            mContext
        ).scrambleClue(clueID).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).compose(bindUntilEvent<Any>(FragmentEvent.DESTROY_VIEW)).subscribe(object :
            RespHandler<Any>() {
            override fun onStart() {
                showLoading("抢客中...")
            }

            override fun onSuccess(data: Any) {
                dismissLoading()
                showToast("抢客成功")
                refresh()
            }

            override fun onFailure(e: RespException) {
                dismissLoading()
                showToast(e.message)
            }
        })
    }

    /**
     * 执行取消抢客操作
     */
    private fun showCancelScrambleClueDialog(clueID: Int) {
        val scrambleCustomerCancelView = ScrambleCustomerCancelView(mContext)

        AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setView(scrambleCustomerCancelView)
            .setTitle("确认取消抢客吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton(
                "确定"
            ) { _, _ ->

                val map = HashMap<String, Any?>(2)
                map["clueID"] = clueID
                // The note is read when the confirm button is pressed, so it holds whatever the
                // user typed in the dialog.
                map["description"] = scrambleCustomerCancelView.getNoteInformation()
                cancelScrambleClue(map)
            }
            .show()
    }

    /**
     * Sends the clue id and note; on success the list reloads from page 1.
     */
    private fun cancelScrambleClue(map: Map<String, Any?>) {
        CustomerClueApiService.getInstance(
            mContext
        ).cancelScrambleClue(
            map
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).compose(
            bindUntilEvent<Any>(
                FragmentEvent.DESTROY_VIEW
            )
        ).subscribe(object : RespHandler<Any>() {

            override fun onStart() {
                showLoading()
            }

            override fun onSuccess(data: Any) {
                dismissLoading()
                showToast("取消成功")
                refresh()
            }

            override fun onFailure(e: RespException) {
                dismissLoading()
                showToast(e.message)
            }
        })
    }

    fun setBusinessData(businessData: BusinessData?) {
        this.businessData = businessData
    }

    /**
     * 按关键字搜索线索，非私客时切换到私客并刷新
     */
    fun getClueDataByPayCustomerSearch(keyword: String) {
        // The text is set first so that fetchData reads the new keyword. When another tab is
        // active, belongTypeSelected switches to private and reloads, clearing the city filter.
        // When private is already active, that call would return early, so the list reloads
        // directly.
        mEtSearch.setText(keyword)
        if (belongType == 1) {
            refresh()
        } else {
            belongTypeSelected(1, mTvBelongPrivate)
        }
    }

    override fun onTabReselect() {
    }
}
