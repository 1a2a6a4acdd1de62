/*
 * Shows two paged customer lists on one screen and switches between them by tabIndex: tab 0 loads
 * a customer list where newly registered companies can be claimed or released, and tab 1 loads a
 * company list narrowed by region, time and order filters. Every reload goes through refresh,
 * which resets the shared page counter, marks the visible tab's swipe layout as refreshing and
 * starts the matching fetch. The result handlers read that refreshing flag to decide whether to
 * replace or append rows. initData must run before any listener fires, because the listeners read
 * the lateinit user. Every request is bound to DESTROY_VIEW, so results are not delivered once the
 * view is gone.
 */
package com.dalvedor.android.biz.customer.management.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.business.customer.company.model.AllCustomer
import com.dalvedor.android.biz.business.customer.company.model.AllCustomer.AllCustomerModel
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.business.customer.company.model.Customer.CustomerModel
import com.dalvedor.android.biz.business.customer.company.api.CustomerSelectorApiService
import com.dalvedor.android.biz.callback.ReadyCallback
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.customer.model.BusinessData
import com.dalvedor.android.biz.customer.management.CustomerManageParams
import com.dalvedor.android.biz.customer.management.adapter.AllCustomerManagementAdapter
import com.dalvedor.android.biz.customer.management.adapter.CustomerManagementAdapter
import com.dalvedor.android.biz.customer.management.api.CustomerManagementApiService
import com.dalvedor.android.biz.customer.management.view.ScrambleCustomerCancelView
import com.dalvedor.android.biz.customer.report.list.activity.CustomerReportListActivity
import com.dalvedor.android.biz.customer.sheet.list.activity.CustomerSheetActivity
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_fragment_customer_management.*

class CustomerManagementFragment : BizFragment(), ReadyCallback {

    private lateinit var user: User
    private var businessData: BusinessData? = null
    // Recomputed from every "my" list response: true when dutyDalvedorUserID is neither 0 nor -1.
    // It gates the scramble status rewrite in getCustomerData.
    private var isDutyDalvedorUser = false

    private var tabIndex = 0 //筛选tab位置  0 我的客户 1 全部
    private var currentSelectedTab: TextView? = null

    // Holds the "my" list query state, but its page counter is also used by the tab 1 fetch, so
    // both lists share one page number; refresh sets it back to 1.
    private val customerManageParams: CustomerManageParams = CustomerManageParams.newInstance()

    // Sent as queryType by getCustomerData unless a keyword is typed. It starts as
    // QUERY_TYPE_MY_CUSTOMER and initData switches it to QUERY_TYPE_CUSTOMER_NEW for telesales
    // users.
    private var queryType = QUERY_TYPE_MY_CUSTOMER

    // Reused by both fetches, each of which clears it and fills in its own keys, so the keys from
    // one tab never leak into the other tab's request.
    private val params: MutableMap<String, Any> = LinkedHashMap()

    private lateinit var mAdClientManager: CustomerManagementAdapter
    private lateinit var mAdAllClientManager: AllCustomerManagementAdapter
    // These seven filter fields are read only by getAllCustomerData, and timeType is also stamped
    // onto tab 1 rows, so they never affect the "my" list.
    private var pkProvince: String = ""
    private var pkCity: String = ""
    private var pkDistrict: String = ""
    private var timeType = 1
    private var startTime = ""
    private var endTime = ""
    private var order = -1

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_customer_management

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setSupportLazyLoad()

        mRvCustomerManager.layoutManager = LinearLayoutManager(mContext)
        mAdClientManager = CustomerManagementAdapter()
        mRvCustomerManager.adapter = mAdClientManager

        mRvAllCustomerManager.layoutManager = LinearLayoutManager(mContext)
        mAdAllClientManager = AllCustomerManagementAdapter()
        mRvAllCustomerManager.adapter = mAdAllClientManager

        // The loading state stays on screen until the first response handler hides it or swaps it
        // for the empty or error state.
        mLoadingView.showType(LoadingView.LOADING) // loading state

        //tab view init
        currentSelectedTab = mTvMyCustomer
        currentSelectedTab?.isSelected = true

        //filter init
        mFilterTabLayout.setupWithMenu(mDropDownMenuView, mFilterMenuLayout)
        mFilterMenuLayout.setActivity(this)
        // The filter menu hands back every filter value at once; each value overwrites its field
        // and a full refresh reloads tab 1 from page 1.
        mFilterMenuLayout.setupWithTab(mDropDownMenuView, mFilterTabLayout) { pkProv: String, pkCi: String, pkDis: String, timeType: Int, order: Int, startTime: String, endTime: String ->
            this.pkProvince = pkProv
            this.pkCity = pkCi
            this.pkDistrict = pkDis
            this.timeType = timeType
            this.order = order
            this.startTime = startTime
            this.endTime = endTime
            refresh()
        }
    }

    override fun initEvent() {
        mEtSearch.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //进行搜索操作的方法实现
                customerManageParams.dalvedorUserID = user.dalvedorUserID
                // The keyboard is hidden before the reload so that the list is not covered while
                // results arrive.
                KeyboardUtils.hideKeyboard(mContext, mEtSearch)
                refresh()
            }
            // Returns true for every action id, so the field consumes all editor actions, not only
            // search.
            true
        })

        mSwipeRefreshLayout.setOnRefreshListener {
            // Resetting dalvedorUserID and clearing the keyword makes a pull-to-refresh return to
            // the user's own unfiltered list; a non-empty keyword would otherwise force the query
            // type to QUERY_TYPE_CUSTOMER_ALL.
            customerManageParams.dalvedorUserID = user.dalvedorUserID
            mEtSearch.setText("")
            refresh()
        }
        // Unlike the "my" list, this resets only the keyword, not dalvedorUserID.
        mSwipeRefreshLayoutAll.setOnRefreshListener {
            mEtSearch.setText("")
            refresh()
        }
        mAdClientManager.setOnItemClickListener(OnItemClickListener { _, _, position ->
            openCustomerDetails(mAdClientManager.getItem(position) as CustomerModel)
        })
        mAdClientManager.setOnItemChildClickListener(OnItemChildClickListener { _, view, position -> handleCustomerChildClick(view, mAdClientManager.getItem(position) as CustomerModel) })
        // Load more calls the fetch directly and does not go through refresh, so the page number
        // left by the last response is used and the handler appends rows.
        mAdClientManager.loadMoreModule.setOnLoadMoreListener { getCustomerData() }

        mAdAllClientManager.setOnItemClickListener(OnItemClickListener { _, _, position ->
            openAllCustomerDetails(mAdAllClientManager.getItem(position) as AllCustomerModel)
        })
        mAdAllClientManager.setOnItemChildClickListener(OnItemChildClickListener { _, view, position -> handleAllCustomerChildClick(view, mAdAllClientManager.getItem(position) as AllCustomerModel) })
        mAdAllClientManager.loadMoreModule.setOnLoadMoreListener { getAllCustomerData() }

        // Tapping the empty or error layout resets the same fields as a pull-to-refresh and
        // reloads.
        mLoadingView.setOnEmptyLayoutClickListener {
            customerManageParams.dalvedorUserID = user.dalvedorUserID
            mEtSearch.setText("")
            refresh()
        }

        mTvMyCustomer.setOnClickListener { tabSelect(0, mTvMyCustomer) }
        mTvAllCustomer.setOnClickListener { tabSelect(1, mTvAllCustomer) }
    }

    // Works with the result handlers: isRefreshing is set after the fetch call, but the response
    // is observed on the main thread and so cannot be handled before refresh returns; the handler
    // therefore sees the flag set and replaces the list instead of appending to it.
    fun refresh() {
        customerManageParams.page = 1
        mLoadingView.hide()
        // Any tabIndex other than 0 or 1 sets only the page and hides the loading view.
        when (tabIndex) {
            0 -> {
                getCustomerData()
                mSwipeRefreshLayout.isRefreshing = true
                mSwipeRefreshLayout.visibility = View.VISIBLE
                mFlAll.visibility = View.GONE
            }
            1 -> {
                getAllCustomerData()
                mSwipeRefreshLayoutAll.isRefreshing = true
                mSwipeRefreshLayout.visibility = View.GONE
                mFlAll.visibility = View.VISIBLE
            }
        }
    }




    private fun resetDropDownMenuViewMargin(visibility: Int, top: Float) {
        mDropDownMenuView!!.visibility = visibility
        val marginParams = mSwipeRefreshLayout!!.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.topMargin = DensityUtils.dpToPx(context, top)
        mSwipeRefreshLayout!!.layoutParams = marginParams
    }

    private fun tabSelect(index: Int, tabView: TextView) {
        // Tapping the tab that is already selected returns early, so it does not trigger a reload.
        if (tabView.isSelected) {
            return
        }

        tabIndex = index

        currentSelectedTab?.isSelected = false
        currentSelectedTab = tabView
        currentSelectedTab!!.isSelected = true

        customerManageParams.page = 1
        refresh()
    }

    override fun initData() {
        // user must be set before any listener reads user.dalvedorUserID; a lateinit read before this
        // throws.
        user = UserCache.getUser(mContext)
        customerManageParams.dalvedorUserID = user.dalvedorUserID
        mAdClientManager.setDalvedorUserID(user.dalvedorUserID)
        // Telesales users start on the new-registration query, which is the only query type for
        // which the scramble status is derived.
        if (PermissionCache.INSTANCE.isTelesalesDepartment2()) {
            queryType = QUERY_TYPE_CUSTOMER_NEW
        }
        // The first load is posted instead of going through refresh, so no swipe spinner is shown
        // and handleCustomerData appends the first page into the empty adapter.
        mSwipeRefreshLayout!!.post(Runnable { getCustomerData() })
    }

    private fun openAllCustomerDetails(model: AllCustomerModel){
        Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext, model.pkCompany, model.company)
    }

    private fun openCustomerDetails(model: CustomerModel) {
        // Row outcomes: status 2 claimed by another user shows a dialog naming the claimer; status
        // 2 claimed by this user, status 3, and any status of 0 or below open the company details;
        // any other positive status, such as 1, does nothing on a row tap, because claiming is
        // done from the status child view.
        if (model.customerScrambleStatus > 0) {
            if (model.customerScrambleStatus == 2) {
                if (model.scrambleDalvedorUserID != user.dalvedorUserID) {
                    AlertDialog.Builder(mContext).setMessage("已被" + model.scrambleDalvedorUserName + "抢客！").setNegativeButton("确定", null).show()
                } else {
                    Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext, model.pkCompany, model.company)
                }
            } else if (model.customerScrambleStatus == 3) {
                Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext, model.pkCompany, model.company)
            }
        } else {
            if (model.customerScrambleStatus == 0 && isDutyDalvedorUser) {
                Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext, model.pkCompany, model.company)
            } else {
                Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext, model.pkCompany, model.company)
            }
        }
    }

    private fun handleAllCustomerChildClick(view: View, model: AllCustomerModel){
        // Tapping a region label narrows tab 1 to that row's region key and reloads. The other
        // region keys keep their values, so for example a city tap keeps any province that is
        // already set.
        if (view.id == R.id.mTvProvince) {
            pkProvince = model.pkProvince
            refresh()
        } else if (view.id == R.id.mTvCity) {
            pkCity = model.pkCity
            refresh()
        } else if (view.id == R.id.mTvDistrict) {
            pkDistrict = model.pkDistrict
            refresh()
        } else if (view.id == R.id.mTvCellphone) {
            AppUtils.callPhone(context, model.companyCellphone)
        }
    }


    private fun handleCustomerChildClick(view: View, model: CustomerModel) {
        // These taps write filters into customerManageParams, so they stay in place on later
        // refreshes until reset is called from the filter popup.
        if (view.id == R.id.mTvCity) {
            customerManageParams.cityId = model.cityID
            refresh()
        } else if (view.id == R.id.mTvDistrict) {
            customerManageParams.registPKDistrict = model.registPKDistrict
            refresh()
        } else if (view.id == R.id.mTvCellphone) {
            AppUtils.callPhone(context, model.companyCellphone)
        } else if (view.id == R.id.mTvTaskUserName) {
            customerManageParams.taskBy = model.taskDalvedorUserID
            refresh()
        } else if (view.id == R.id.mTvCustomerScrambleStatus) {
            // Only status 1 (unclaimed) asks for confirmation before claiming, and only status 3
            // (claimed by this user) offers release with a note. Other statuses do nothing here.
            if (model.customerScrambleStatus == 1) {
                AlertDialog.Builder(mContext)
                    .setMessage("确定现在抢客吗？抢客后将有30分钟的保护期")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> scrambleCustomer(model.pkCompany) }
                    .show()
            } else if (model.customerScrambleStatus == 3) {
                showCancelScrambleCustomerDialog(model.pkCompany)
            }
        }
    }

    fun showCustomerFilter() {
        // Builds the menu from the current query type and permissions. Item 2 is offered when the
        // current query is QUERY_TYPE_CUSTOMER_ALL or the user is in telesales; otherwise item 3
        // is offered. Items 4 and 5 require the business department, and item 5 also requires
        // manager rights and business data.
        val menu = PopupMenu(mContext, mViewAnchor)
        menu.menu.add(Menu.NONE, 1, 0, "我的新注册")
        if (queryType == QUERY_TYPE_CUSTOMER_ALL) {
            menu.menu.add(Menu.NONE, 2, 0, "我的客户")
        } else {
            if (PermissionCache.INSTANCE.isTelesalesDepartment2()) {
                menu.menu.add(Menu.NONE, 2, 0, "我的客户")
            } else {
                menu.menu.add(Menu.NONE, 3, 0, "所有客户")
            }
        }

        if (PermissionCache.INSTANCE.isBusinessDepartment2()) {
            menu.menu.add(Menu.NONE, 4, 0, "客户表单")
            if (PermissionCache.INSTANCE.isManager2()) {
                // With no business data set, item 5 is left out. A pendingDealReportCount of 3,
                // for example, puts 3 into the label; a count of 0 uses the plain label.
                businessData?.let {
                    if (it.pendingDealReportCount > 0) {
                        val string = String.format("客户报备（%d）", it.pendingDealReportCount)
                        menu.menu.add(Menu.NONE, 5, 0, string)
                    } else {
                        menu.menu.add(Menu.NONE, 5, 0, "客户报备")
                    }
                }
            }
        }

        menu.show()
        // The listener is attached after show, which still works because clicks can only arrive
        // after the menu is on screen. The lambda returns false for every item.
        menu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                1 -> {
                    queryType = QUERY_TYPE_CUSTOMER_NEW
                    // Each query type switch calls reset before refresh, so filters set from row
                    // taps do not carry over into the new query.
                    customerManageParams.reset()
                    refresh()
                }
                2 -> {
                    queryType = QUERY_TYPE_MY_CUSTOMER
                    customerManageParams.reset()
                    refresh()
                }
                3 -> {
                    queryType = QUERY_TYPE_CUSTOMER_ALL
                    customerManageParams.reset()
                    refresh()
                }
                4 -> {
                    startActivity(CustomerSheetActivity.newIntent(mContext, 17))
                }
                5 -> {
                    startActivity(Intent(mContext, CustomerReportListActivity::class.java))
                }
            }
            false
        }
    }

    fun setBusinessData(businessData: BusinessData?) {
        this.businessData = businessData
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Reacts only to request code 17 with RESULT_OK and a non-null intent, and passes the
        // chosen calendar range to the filter menu layout, which owns the custom time values.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            if (intent != null) {
                val startCalendar = CalendarSelectorLauncher.getRangeStartCalendar(intent)
                val endCalendar = CalendarSelectorLauncher.getRangeEndCalendar(intent)
                mFilterMenuLayout.setCustomTime(startCalendar, endCalendar)
            }
        }
    }

    override fun onReady() {
        // Reloads only when the view exists and is visible to the user, so a hidden or not yet
        // created fragment ignores the callback.
        if (isViewInitiated && isVisibleToUser) {
            customerManageParams.dalvedorUserID = user.dalvedorUserID
            mEtSearch.setText("")
            refresh()
        }
    }

    private fun getAllCustomerData(){
        params.clear()
        val keyWord = mEtSearch.getText().toString().trim()

        // Tab 1 uses capitalised keys and a fixed page size of 10; the page comes from the shared
        // customerManageParams counter.
        params["PKProvince"] = pkProvince
        params["PKCity"] = pkCity
        params["PKDistrict"] = pkDistrict
        params["Order"] = order
        params["DateType"] = timeType
        params["StartTime"] = startTime
        params["EndTime"] = endTime
        params["Page"] = customerManageParams.page
        params["PageSize"] = 10
        params["Keyword"] = keyWord

        CustomerSelectorApiService.getInstance(mContext).getAllCompanyList(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<AllCustomer>() {
                override fun onSuccess(data: AllCustomer) {
                    handleAllCustomerData(data)
                }

                override fun onFailure(e: ApiException) {
                    handleAllFailureData(e)
                }
            })
    }

    private fun getCustomerData() {
        params.clear()
        val keyWord = mEtSearch.getText().toString().trim()

        params["cityId"] = customerManageParams.cityId
        params["page"] = customerManageParams.page
        params["pageSize"] = 10
        params["dalvedorUserID"] = customerManageParams.dalvedorUserID
        params["registPKDistrict"] = customerManageParams.registPKDistrict
        // Any non-empty trimmed keyword overrides the selected query type: with queryType 4 and
        // keyword "abc", the request sends 3. A keyword made only of spaces trims to empty and
        // keeps the selected type.
        params["queryType"] = if (!TextUtils.isEmpty(keyWord)) QUERY_TYPE_CUSTOMER_ALL else queryType
        params["taskBy"] = customerManageParams.taskBy
        params["keyword"] = keyWord

        // The map step runs before observeOn, so the status rewrite happens before the switch to
        // the main thread, and the rows reach handleCustomerData already rewritten.
        CustomerSelectorApiService.getInstance(mContext).getMyCustomerList(params)
            .map { customer: Customer ->
                isDutyDalvedorUser = customer.dutyDalvedorUserID != 0 && customer.dutyDalvedorUserID != -1
                // Scramble status is derived here only for telesales users who are not the duty
                // user and are viewing new registrations, and only for rows flagged as new
                // registrations. The self check must come before the "> 0" check, or the user's
                // own claims would get status 2. A negative scrambleDalvedorUserID other than the
                // user's own leaves the status as received.
                if (PermissionCache.INSTANCE.isTelesalesDepartment2() && !isDutyDalvedorUser && queryType == QUERY_TYPE_CUSTOMER_NEW) {
                    for (customerModel in customer.customerList) {
                        if (customerModel.isDalvedorIsNewReg) {
                            if (customerModel.scrambleDalvedorUserID == 0) {
                                customerModel.customerScrambleStatus = 1 //未抢状态
                            } else if (customerModel.scrambleDalvedorUserID == user.dalvedorUserID) {
                                customerModel.customerScrambleStatus = 3 //抢客 自己已抢客
                            } else if (customerModel.scrambleDalvedorUserID > 0) {
                                customerModel.customerScrambleStatus = 2 //抢客 抢客 其他人已抢
                            }
                        }
                    }
                }
                customer
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<Customer>() {
                override fun onSuccess(data: Customer) {
                    handleCustomerData(data)
                }

                override fun onFailure(e: ApiException) {
                    handleFailureData(e)
                }
            })
    }

    private fun handleAllCustomerData(customer: AllCustomer){
        for (model in customer.customerList) {
            // Each row gets the timeType in effect when the response arrives, not necessarily the
            // one used to make the request.
            model.timeType = timeType
        }
        if (mSwipeRefreshLayoutAll!!.isRefreshing) {
            mAdAllClientManager.setList(customer.customerList)
            mRvAllCustomerManager!!.scrollToPosition(0)
            mSwipeRefreshLayoutAll!!.isRefreshing = false
        } else {
            mAdAllClientManager.addData(customer.customerList)
        }

        // Paging example with totalCount 25 and pages of 10: after the first page, 10 < 25, so
        // page becomes 2; after the second, 20 < 25, so page becomes 3; after the third, 25 is not
        // less than 25, so loading ends. The flag passed to loadMoreEnd is true only when
        // totalCount is 8 or fewer.
        if (mAdAllClientManager.data.size < customer.totalCount) {
            mAdAllClientManager.loadMoreModule.loadMoreComplete()
            customerManageParams.page++
        } else {
            mAdAllClientManager.loadMoreModule.loadMoreEnd(customer.totalCount <= 8)
        }

        // The empty state is chosen from the adapter's total data, so an empty later page does not
        // hide rows that are already shown.
        if (!mAdAllClientManager.data.isEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA) // empty state
        }

    }

    private fun handleCustomerData(customer: Customer) {
        // Mirrors handleAllCustomerData for the "my" list, but without stamping timeType. A failed
        // or empty page leaves the counter unchanged.
        if (mSwipeRefreshLayout!!.isRefreshing) {
            mAdClientManager.setList(customer.customerList)
            mRvCustomerManager!!.scrollToPosition(0)
            mSwipeRefreshLayout!!.isRefreshing = false
        } else {
            mAdClientManager.addData(customer.customerList)
        }

        if (mAdClientManager.data.size < customer.totalCount) {
            mAdClientManager.loadMoreModule.loadMoreComplete()
            customerManageParams.page++
        } else {
            mAdClientManager.loadMoreModule.loadMoreEnd(customer.totalCount <= 8)
        }

        if (!mAdClientManager.data.isEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA) // empty state
        }
    }

    // On success the list is refreshed so that the rewritten scramble statuses are fetched again.
    // On failure the server's message is shown and the list is left as it was.
    private fun scrambleCustomer(pkCompany: String) {
        CustomerManagementApiService.getInstance(mContext).scrambleCustomer(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading("抢客中...")
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("抢客成功")
                    refresh()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    private fun showCancelScrambleCustomerDialog(pkCompany: String) {
        val view = ScrambleCustomerCancelView(mContext)

        AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setView(view)
            .setTitle("确认取消抢客吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val map: MutableMap<String, Any> = LinkedHashMap()
                map["pkCompany"] = pkCompany
                // The note is read from the dialog view when the confirm button is pressed, so it
                // holds whatever was typed at that moment.
                map["description"] = view.getNoteInformation()
                cancelScrambleCustomer(map)
            }
            .show()
    }

    // Follows the same flow as scrambleCustomer: a loading dialog from onStart, a dismiss on both
    // outcomes, and a refresh only on success.
    private fun cancelScrambleCustomer(map: Map<String, Any>) {
        CustomerManagementApiService.getInstance(mContext).cancelScrambleCustomer(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("取消成功")
                    refresh()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    private fun handleFailureData(e: Exception) {
        // A failed refresh only stops the spinner, while a failed load-more marks the footer as
        // failed so it can be retried. The error layout appears only when no rows are shown, so
        // rows from earlier pages stay visible.
        if (mSwipeRefreshLayout!!.isRefreshing) {
            mSwipeRefreshLayout!!.isRefreshing = false
        } else {
            mAdClientManager.loadMoreModule.loadMoreFail()
        }

        if (mAdClientManager.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR) // error state
        }
        showToast(e.message)
    }

    private fun handleAllFailureData(e: Exception) {
        // Same handling as handleFailureData, applied to tab 1's swipe layout and adapter; the
        // toast is shown in both cases.
        if (mSwipeRefreshLayoutAll!!.isRefreshing) {
            mSwipeRefreshLayoutAll!!.isRefreshing = false
        } else {
            mAdAllClientManager.loadMoreModule.loadMoreFail()
        }

        if (mAdAllClientManager.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR) // error state
        }
        showToast(e.message)
    }

    companion object {
        /**
         * These values are sent as queryType in the "my" list request and are compared in
         * getCustomerData and showCustomerFilter.
         */
        private const val QUERY_TYPE_MY_CUSTOMER = 1 //我的客户
        private const val QUERY_TYPE_CUSTOMER_ALL = 3 //所有客户
        private const val QUERY_TYPE_CUSTOMER_NEW = 4 //新客户
        fun newInstance(): CustomerManagementFragment {
            return CustomerManagementFragment()
        }
    }
}
