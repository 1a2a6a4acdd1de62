/*
 * Shows a searchable, refreshable list of the user's customers, lets the user pick one or several,
 * and returns the picks to the caller as the activity result. CompanyManager supplies the title
 * bar text, whether selection is single or multi, and whether only certain VIP statuses are shown.
 * Each load goes from refresh to getCustomerData to the API, then into the adapter.
 * selectedCustomerList is the selection that lasts across searches, and each row's isSelect flag
 * is re-derived from it after every load and after the selected-customers dialog closes. The menu
 * action finishes with the list as the result.
 */
package com.dalvedor.android.biz.business.customer.company.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.R
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.customer.company.CompanyManager
import com.dalvedor.android.biz.business.customer.company.adapter.CustomerSelectorAdapter
import com.dalvedor.android.biz.business.customer.company.api.CustomerSelectorApiService
import com.dalvedor.android.biz.business.customer.company.dialog.CustomerSelectedDialog
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_activity_customer_selector.*
import java.io.Serializable

class CustomerSelectorActivity : BizActivity() {
    /**
     * Stays 0 until initData reads it from UserCache; it is sent as dalvedorUserID on every
     * request.
     */
    private var dalvedorUserId = 0
    private lateinit var mAdCustomerSelector: CustomerSelectorAdapter
    private val customerSelectorSpec: CompanyManager = CompanyManager.getInstance()
    /**
     * Outlives each reload, so picks from an earlier search stay selected after the keyword
     * changes; membership checks rely on CustomerModel equality.
     */
    private val selectedCustomerList: MutableList<Customer.CustomerModel> = ArrayList()
    private var mCustomerSelectedDialog: CustomerSelectedDialog? = null
    /**
     * Reused across requests; every key is overwritten by each getCustomerData call, so no stale
     * keyword carries over.
     */
    private val params: MutableMap<String, Any> = HashMap()

    override val layoutId: Int
        get() = R.layout.biz_activity_customer_selector

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvCustomerSelector.layoutManager = LinearLayoutManager(mContext)
        mAdCustomerSelector = CustomerSelectorAdapter()
        mRvCustomerSelector.adapter = mAdCustomerSelector
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener { nextStep() }
        // Returns true for every IME action, so all of them are consumed, but only the search
        // action hides the keyboard and reloads with the current text.
        mSearchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mContext, mSearchView)
                refresh()
            }
            true
        }
        mSwipeRefreshLayout.setOnRefreshListener {
            // Clearing the keyword first makes the reload send queryType 2.
            mSearchView.setText("")
            refresh()
        }
        // The clicked row's model is toggled directly, and both selectedCustomerList and the badge
        // are updated before the list redraws.
        mAdCustomerSelector.setOnItemClickListener { _, _, position: Int ->
            val isSelect = mAdCustomerSelector.getItem(position)
            if (customerSelectorSpec.isMultiSelect) {
                // Multi-select reads the old flag to choose add or remove, then flips the flag, so
                // the list and the flag stay in step.
                if (isSelect.isSelect) {
                    selectedCustomerList.remove(isSelect)
                } else {
                    selectedCustomerList.add(isSelect)
                }
                isSelect.isSelect = !isSelect.isSelect
            } else if (isSelect.isSelect) {
                return@setOnItemClickListener
            } else {
                // Single-select clears every visible flag and resets the list, leaving exactly one
                // entry.
                for (customerModel in mAdCustomerSelector.data) {
                    customerModel.isSelect = false
                }
                isSelect.isSelect = !isSelect.isSelect
                selectedCustomerList.clear()
                selectedCustomerList.add(isSelect)
            }
            updateSelectedCount()
            mAdCustomerSelector.notifyDataSetChanged()
        }

        mAdCustomerSelector.setOnItemChildClickListener { _, view, position ->
            val isSelect: Customer.CustomerModel = mAdCustomerSelector.getItem(position)
            if (view.id == R.id.tv_company_name) {
                // Opening company details only happens when Launcher.check() passes; otherwise the
                // tap is ignored.
                if (Launcher.check()) {
                    Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext,
                        isSelect.pkCompany, isSelect.company)
                }
            } else if (view.id == R.id.tv_company_cellphone) {
                AppUtils.callPhone(mContext, isSelect?.getCompanyCellphone())
            }
        }


        mCvCustomerNumber.setOnClickListener {
            // The dialog is created once and reused; its dismiss listener recomputes the badge and
            // every row's flag from selectedCustomerList.
            if (mCustomerSelectedDialog == null) {
                mCustomerSelectedDialog = CustomerSelectedDialog(mContext)
                mCustomerSelectedDialog?.setOnDismissListener {
                    updateSelectedCount()
                    for (model in mAdCustomerSelector.data) {
                        model.isSelect = selectedCustomerList.contains(model)
                    }
                    mAdCustomerSelector.notifyDataSetChanged()
                }
            }
            // Data is handed over on every show so the dialog reflects the current selection and
            // mode.
            mCustomerSelectedDialog?.setData(selectedCustomerList,
                customerSelectorSpec.isMultiSelect)
            mCustomerSelectedDialog?.show()
        }

        mLoadingView.setOnEmptyLayoutClickListener {
            mSearchView.setText("")
            refresh()
        }
    }

    override fun initData() {
        mTitleBar.titleText = customerSelectorSpec.title
        mTitleBar.menuText = customerSelectorSpec.menuText
        mTitleBar.setMenuTextColor(ContextCompat.getColor(mContext, customerSelectorSpec.menuTextColor))
        dalvedorUserId = UserCache.getUserID(mContext)
        // Posting defers the first load until the layout has been laid out, so the refresh spinner
        // can appear.
        mSwipeRefreshLayout.post(Runnable { refresh() })
    }

    fun refresh() {
        // Hides any empty or error state before the request; onFinish turns the spinner off.
        mLoadingView.hide()
        mSwipeRefreshLayout.isRefreshing = true
        getCustomerData()
    }

    private fun getCustomerData() {
        val keywords = mSearchView.text.toString().trim()
        // The keyword is trimmed first, so "  " becomes empty and gives queryType 2, while "abc"
        // gives 1.
        val queryType = if (TextUtils.isEmpty(keywords)) 2 else 1
        params["cityID"] = -1
        // Every load asks for page 1 with size 10, so at most the first ten results are requested.
        params["Page"] = 1
        params["pageSize"] = 10
        params["dalvedorUserID"] = dalvedorUserId
        params["keyword"] = keywords
        params["registPKDistrict"] = ""
        params["queryType"] = queryType

        CustomerSelectorApiService.getInstance(mContext).getMyCustomerList(params)
            .map { customerEntity: Customer ->
                for (model in customerEntity.customerList) {
                    if (selectedCustomerList.contains(model)) {
                        model.isSelect = true
                    }
                }
                customerEntity
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Customer>() {
                override fun onSuccess(data: Customer) {
                    // With isVipOnly, only rows whose companyVipStatus is -2 or 1 are kept; for
                    // statuses [1, 0, -2], two rows are shown.
                    val vipCompanyList: List<Customer.CustomerModel> = if (customerSelectorSpec.isVipOnly) {
                        val _customerList = data.customerList
                        _customerList.filter {
                            it.companyVipStatus == -2 || it.companyVipStatus == 1
                        }
                    } else {
                        data.customerList
                    }
                    mAdCustomerSelector.setList(vipCompanyList)
                    // The empty state checks vipCompanyList, the list actually shown.
                    if (vipCompanyList.isEmpty()) {
                        mLoadingView.showType(LoadingView.EMPTY_DATA)
                    } else {
                        mLoadingView.hide()
                    }
                }

                override fun onFailure(e: ApiException) {
                    // On failure the current rows stay visible, and the error layout appears only
                    // if nothing is shown; the message is always toasted.
                    if (mAdCustomerSelector.data.isEmpty()) {
                        mLoadingView.showType(LoadingView.ERROR)
                    }
                   this@CustomerSelectorActivity.showToast(e.message)

                }

                override fun onFinish() {
                    mSwipeRefreshLayout.isRefreshing = false
                }
            })
    }

    private fun updateSelectedCount() {
        // The badge shows the count when something is selected and is hidden when nothing is.
        if (selectedCustomerList.size > 0) {
            mCvCustomerNumber.visibility = View.VISIBLE
            mTvSelectCount.text = selectedCustomerList.size.toString()
        } else {
            mCvCustomerNumber.visibility = View.GONE
        }
    }

    private fun nextStep() {
        // An empty selection shows a toast and keeps the screen open; otherwise the list is
        // returned under EXTRA_RESULT_SELECT_CUSTOMER with RESULT_OK.
        if (selectedCustomerList.size == 0) {
            showToast("请选择客户")
            return
        }
        val intent = Intent()
        intent.putExtra(EXTRA_RESULT_SELECT_CUSTOMER, selectedCustomerList as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        const val EXTRA_RESULT_SELECT_CUSTOMER = "extraResultSelectCustomer"
        private const val IS_MULTI_SELECT = "isMultiSelect"

        /**
         * Builds the launch intent with the boolean stored under IS_MULTI_SELECT; the caller must
         * start it for a result to receive the selection.
         */
        fun createIntent(context: Context?, isMultiSelect: Boolean): Intent {
            val intent = Intent(context, CustomerSelectorActivity::class.java)
            intent.putExtra(IS_MULTI_SELECT, isMultiSelect)
            return intent
        }
    }
}
