/*
 * Lets the user pick a customer from a searchable list, then pick an account from a dialog for
 * that customer's company, and binds that account to a user on the server before returning to the
 * caller. createIntent packs the mode, user id and phone. initData reads them, pre-fills the
 * search box with the phone and queues the first refresh. refresh and getCustomerData load the
 * first page for the current keyword, and applySelection marks earlier picks before the adapter
 * shows the rows. Item taps update selectedCustomerList, and the title-bar menu runs nextStep,
 * which opens the account dialog; a pick there triggers companyBind, which finishes with RESULT_OK
 * on success.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.match.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.customer.company.adapter.CustomerSelectorAdapter
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.business.customer.company.api.CustomerSelectorApiService
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.customer.dynamic.api.DynamicApiService
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.match.AccountSelectDialog
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerSelectorActivity : BizActivity() {
    /**
     * Read from the launching intent in initData and false if absent; it decides whether item taps
     * toggle many rows or keep exactly one.
     */
    private var isMultiSelect = false
    private lateinit var mAdCustomerSelector: CustomerSelectorAdapter
    /**
     * Taken from UserCache in initData and sent as dalvedorUserID on every customer query.
     */
    private var dalvedorUserId = 0
    private var userId = ""
    /**
     * Outlives reloads, so applySelection can re-mark these customers when a refresh returns fresh
     * objects.
     */
    private val selectedCustomerList = ArrayList<Customer.CustomerModel>()
    /**
     * Holds the pkUser last picked in the account dialog, at most one id, and is handed back to
     * the dialog through reset so it can show the earlier pick.
     */
    private val selectedUser = ArrayList<String>()
    private var userName = ""
    private var userPhone = ""
    /**
     * One map shared by every query; each call to getCustomerData overwrites the same keys rather
     * than building a new map.
     */
    private val params = HashMap<String, Any>()
    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_dynamic_match_customer_selector

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        val mRvCustomerSelector: RecyclerView =
            findViewById<RecyclerView>(R.id.mRvCustomerSelector)
        mRvCustomerSelector.layoutManager = LinearLayoutManager(mContext)
        mAdCustomerSelector = CustomerSelectorAdapter()
        mRvCustomerSelector.adapter = mAdCustomerSelector
    }

    override fun initEvent() {
        val activity = this
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            nextStep()
        }
        // Consumes every editor action, but only the search action hides the keyboard and reloads
        // with the typed keyword.
        findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener(
            TextView.OnEditorActionListener { v, actionId, event ->
                onSearchEditorAction(
                    activity,
                    v,
                    actionId,
                    event
                )
            })
        // Pull-to-refresh drops the keyword first, so the reload runs the no-keyword query.
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener(
            { onRefresh(activity) })
        mAdCustomerSelector.setOnItemClickListener(OnItemClickListener { adapter1, view, position ->
            onItemClick(
                activity,
                adapter1,
                view,
                position
            )
        })
        mAdCustomerSelector.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                activity,
                adapter,
                view,
                position
            )
        })
        // Tapping the empty or error placeholder likewise clears the keyword and reloads
        // everything.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            findViewById<SearchView>(
                R.id.mSearchView
            ).setText("")
            refresh()
        }
    }

    private fun onSearchEditorAction(
        activity: CustomerSelectorActivity,
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(activity.mContext, activity.findViewById(R.id.mSearchView))
            activity.refresh()
        }
        // Returning true for all action ids stops the editor from handling any action itself.
        return true
    }

    private fun onRefresh(activity: CustomerSelectorActivity) {
        activity.findViewById<SearchView>(R.id.mSearchView).setText("")
        activity.refresh()
    }

    private fun onItemClick(
        activity: CustomerSelectorActivity,
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        val model = activity.mAdCustomerSelector.getItem(position)
        // In single-select mode, tapping the row that is already selected returns early and skips
        // the redraw. Example: rows A and B with A selected; tapping B clears A's flag, sets B's,
        // and leaves the list as [B].
        when {
            activity.isMultiSelect -> {
                // Toggles in step with the list, so a row's flag and its membership in
                // selectedCustomerList stay in agreement.
                if (model.isSelect) {
                    activity.selectedCustomerList.remove(model)
                } else {
                    activity.selectedCustomerList.add(model)
                }
                model.isSelect = !model.isSelect
            }

            model.isSelect -> {
                return
            }

            else -> {
                // Clears every row's flag so the single newly picked row is the only one drawn as
                // selected.
                activity.mAdCustomerSelector.data.forEach { customer -> customer.isSelect = false }
                model.isSelect = true
                activity.selectedCustomerList.clear()
                activity.selectedCustomerList.add(model)
            }
        }
        // Redraws all rows, because a single-select change can alter two rows at once.
        activity.mAdCustomerSelector.notifyDataSetChanged()
    }

    private fun onItemChildClick(
        activity: CustomerSelectorActivity,
        adapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        val model = activity.mAdCustomerSelector.getItem(position)
        when (view.id) {
            // Opens company details only when Launcher.check() passes; otherwise the tap does
            // nothing.
            R.id.tv_company_name -> if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(
                    activity.mContext,
                    model.pkCompany,
                    model.company
                )
            }
            R.id.tv_company_cellphone -> {
                AppUtils.callPhone(activity.mContext, model.companyCellphone)
            }
        }
    }

    override fun initData() {
        isMultiSelect = intent.getBooleanExtra(IS_MULTI_SELECT, false)
        userId = intent.getStringExtra(USER_ID) ?: ""
        val mTitleBar: TitleBar = findViewById<TitleBar>(R.id.mTitleBar)
        mTitleBar.titleText = "关联经纪人"
        findViewById<TitleBar>(R.id.mTitleBar).menuText = "下一步"
        findViewById<TitleBar>(R.id.mTitleBar).menuTextColor =
            ContextCompat.getColor(mContext, R.color.color_base_text4)
        dalvedorUserId = UserCache.getUserID(mContext)
        val phone = intent.getStringExtra(USER_PHONE)
        // A non-empty phone becomes the initial keyword, so the first query searches by it with
        // queryType 1 instead of listing everything.
        if (phone.isNullOrEmpty().not()) {
            userPhone = phone!!
            findViewById<SearchView>(R.id.mSearchView).setText(phone)
        }
        val activity = this
        // Queued on the refresh layout's message queue rather than run inline, so the first load
        // starts on a later main-thread turn.
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).post(
            { refreshDelayed(activity) })
    }

    private fun refreshDelayed(activity: CustomerSelectorActivity) {
        activity.refresh()
    }

    fun refresh() {
        // Hides any empty or error placeholder and shows the spinner before the request; onFinish
        // later turns the spinner off.
        findViewById<LoadingView>(R.id.mLoadingView).hide()
        findViewById<DalvedorSwipeRefreshLayout>(
            R.id.mSwipeRefreshLayout
        ).isRefreshing = true
        getCustomerData()
    }

    private fun getCustomerData() {
        val key = findViewById<SearchView>(
            R.id.mSearchView
        ).text.toString().trim().toString()
        // An empty keyword selects query type 2 and any text selects type 1. For example, "  "
        // trims to "" and gives 2.
        val queryType = if (TextUtils.isEmpty(key)) 2 else 1
        params["cityID"] = -1
        // Always asks for page 1 with 10 rows; nothing here requests further pages.
        params["Page"] = 1
        params["pageSize"] = 10
        params["dalvedorUserID"] = dalvedorUserId
        params["keyword"] = key
        params["registPKDistrict"] = ""
        params["queryType"] = queryType
        val activity = this
        CustomerSelectorApiService.getInstance(mContext).getMyCustomerList(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map({ customers ->
                applySelection(activity, customers)
            })
            .compose<Customer>(this.bindUntilEvent<Customer>(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Customer>() {
                override fun onSuccess(data: Customer) {
                    // Replaces the whole list, then shows the empty placeholder when no rows came
                    // back.
                    activity.mAdCustomerSelector.setList(data.customerList)
                    if (data.customerList.size == 0) {
                        activity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    } else {
                        activity.findViewById<LoadingView>(R.id.mLoadingView).hide()
                    }
                }

                override fun onFailure(e: ApiException) {
                    // Shows the error placeholder only when nothing is on screen yet; otherwise
                    // the old rows stay visible and only the toast reports the failure.
                    if (activity.mAdCustomerSelector.data.isEmpty()) {
                        activity.findViewById<LoadingView>(R.id.mLoadingView)
                            .showType(LoadingView.ERROR)
                    }
                    activity.showToast(e.message)
                }

                override fun onFinish() {
                    activity.findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                        .isRefreshing = false
                }
            })
    }

    // Keeps customers chosen before a reload marked as selected
    private fun applySelection(
        activity: CustomerSelectorActivity,
        customer: Customer
    ): Customer {
        // Matching relies on CustomerModel equality, because a reload returns new objects. This
        // runs inside map(), so it executes on the main thread before the result reaches the
        // adapter.
        customer.customerList?.forEach { customer ->
            if (activity.selectedCustomerList.contains(customer)) {
                // Existing flags are never cleared here, only set for matches.
                customer.isSelect = true
            }
        }
        return customer
    }

    private fun nextStep() {
        // With nothing chosen it shows a toast and stops. Otherwise only the first selected
        // customer's company is used, even in multi-select mode.
        if (selectedCustomerList.size == 0) {
            showToast("请选择客户")
            return
        }
        val pkCompany = selectedCustomerList[0].pkCompany
        showAccountSelectDialog(pkCompany!!)
    }

    private fun showAccountSelectDialog(pkCompany: String) {
        val dialog = AccountSelectDialog(mContext, pkCompany, userPhone)
        // A pick replaces any earlier one, remembers the account's name for the result intent, and
        // starts the bind at once.
        dialog.setOnAccountSelectedListener { it: CompanyUser ->
            selectedUser.clear()
            userName = it.userName
            selectedUser.add(it.pkUser)
            companyBind(userId, pkCompany, it.pkUser)
        }
        // Passes the last pick into the dialog before it opens.
        dialog.reset(selectedUser)
        dialog.show()
    }

    private fun companyBind(userID: String, pkCompany: String, pkUser: String) {
        // A local ordered map, separate from the shared query params, with the fields in insertion
        // order.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["userID"] = userID
        params["pkCompany"] = pkCompany
        params["pkUser"] = pkUser
        DynamicApiService.getInstance(mContext).companyBind(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose<Any>(this.bindUntilEvent<Any>(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    // Reuses the intent that launched this screen, so its original extras travel
                    // back alongside isMatch, pkCompany and userName.
                    val intent = intent
                    intent.putExtra("isMatch", true)
                    intent.putExtra("pkCompany", pkCompany)
                    intent.putExtra("userName", userName)
                    // The result is set before finish so the caller receives RESULT_OK with these
                    // extras.
                    setResult(Activity.RESULT_OK, intent)
                    showToast("绑定成功")
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    // On failure the screen stays open, so the user can pick again and retry the
                    // bind.
                    showToast(e.message)
                }
            })
    }

    companion object {
        /**
         * The three private keys are shared between createIntent, which writes them, and initData,
         * which reads them back.
         */
        private const val IS_MULTI_SELECT = "isMultiSelect"
        private const val USER_ID = "userId"
        private const val USER_PHONE = "userPhone"
        const val EXTRA_RESULT_SELECT_CUSTOMER = "extraResultSelectCustomer"
        /**
         * Builds the only intent shape initData understands. userPhone may be empty, in which case
         * no initial keyword is set.
         */
        fun createIntent(
            context: Context?,
            isMultiSelect: Boolean,
            userId: String,
            userPhone: String
        ): Intent {
            val intent = Intent(context, CustomerSelectorActivity::class.java)
            intent.putExtra(IS_MULTI_SELECT, isMultiSelect)
            intent.putExtra(USER_ID, userId)
            intent.putExtra(USER_PHONE, userPhone)
            return intent
        }
    }
}
