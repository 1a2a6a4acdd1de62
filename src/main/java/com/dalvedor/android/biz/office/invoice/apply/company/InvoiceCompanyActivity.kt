/*
 * Shows a list of invoice companies for the current user and lets the user choose one, returning
 * its pkCompany and company name to the caller as an activity result. On start it loads the user's
 * default list, and the search box can replace that list with keyword matches from the customer
 * service. Both paths feed setCompanyData, which fills the adapter and switches the LoadingView
 * between loading, error, empty and hidden. An item click or a customer-selector result both end
 * in setResult, which sets RESULT_OK and finishes.
 */
package com.dalvedor.android.biz.office.invoice.apply.company

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.business.customer.company.model.Customer.CustomerModel
import com.dalvedor.android.biz.business.customer.company.api.CustomerSelectorApiService
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.invoice.api.InvoiceApiService
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Description  返回 pkCompany 数据
 */
class InvoiceCompanyActivity : BizActivity() {

    companion object {
        /**
         * Keys under which setResult puts the chosen company's pk and name into the result intent,
         * so callers read them back with these same constants.
         */
        const val EXTRA_PK_COMPANY: String = "extraPkCompany"
        const val EXTRA_COMPANY: String = "extraCompany"

        /**
         * Request code that onActivityResult checks before it reads a customer-selector result.
         */
        private const val REQUEST_CODE_SELECT_CUSTOMER = 0x12

    }

    /**
     * Created in initView and used by initEvent and setCompanyData, so initView must run before
     * either of them, or the lateinit access throws.
     */
    private lateinit var mAdInvoiceCompany: InvoiceCompanyAdapter

    /**
     * Stays 0 until initData reads the cached user ID, and both requests send this value.
     */
    private var dalvedorUserID: Int = 0

    override val layoutId: Int
        get() = R.layout.biz_office_activity_invoice_company

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        val mRvInvoiceCompany: RecyclerView = findViewById(R.id.mRvInvoiceCompany)

        mRvInvoiceCompany.layoutManager = LinearLayoutManager(mContext)

        mAdInvoiceCompany = InvoiceCompanyAdapter()

        mRvInvoiceCompany.adapter = mAdInvoiceCompany

    }

    override fun initEvent() {

        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { finish() }

        // Only the IME search action runs a query; the listener returns true for every action, so
        // all editor actions are consumed here.
        findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mContext, findViewById(R.id.mSearchView))
                val content = findViewById<SearchView>(R.id.mSearchView).text.toString().trim()
                if (!TextUtils.isEmpty(content)) {
                    // Blank or whitespace-only input is ignored and the current list stays;
                    // otherwise the search starts 300 ms later on the main handler, after the
                    // keyboard has been hidden.
                    HandlerUtils.getMainHandler().postDelayed({ getInvoiceCompanyByKeyword(content) }, 300)
                }
            }
            true
        }

        // Picking a row ends the screen at once with that row's pkCompany and company as the
        // result.
        mAdInvoiceCompany.setOnItemClickListener { _, _, position ->
            val item = mAdInvoiceCompany.getItem(position) as CustomerModel
            val pkCompany = item.pkCompany
            val company = item.company
            setResult(pkCompany, company)
        }

        // Tapping the empty layout reloads the default list, even when the empty state came from a
        // keyword search.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            getInvoiceCompanyData()
        }
    }

    override fun initData() {

        // Read before the first request, because getInvoiceCompanyData sends this ID.
        dalvedorUserID = UserCache.getUserID(mContext)

        // 2: loading state
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)

        getInvoiceCompanyData()

    }

    /**
     * Loads the default company list; bindUntilEvent drops the result if the activity is destroyed
     * first.
     */
    private fun getInvoiceCompanyData() {
        InvoiceApiService.getInstance(mContext).getInvoiceCompanyList(dalvedorUserID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<CustomerModel>>() {
                    override fun onSuccess(data: List<CustomerModel>) {
                        setCompanyData(data)
                    }

                    override fun onFailure(e: ApiException) {
                        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    }
                })
    }

    private fun getInvoiceCompanyByKeyword(keyword: String) {

        // The only caller passes trimmed, non-empty text, so on that path queryType ends up as 1.
        var queryType = 2 // queryType 1 表示搜索 ，2 表示 默认返回 列表
        if (!TextUtils.isEmpty(keyword)) {
            queryType = 1
        }

        // Asks for only the first page of 20 customers, so a search with more matches shows the
        // first 20.
        val paramMap: MutableMap<String, Any> = LinkedHashMap()
        paramMap["cityID"] = -1
        paramMap["page"] = 1
        paramMap["pageSize"] = 20
        paramMap["dalvedorUserID"] = dalvedorUserID
        paramMap["keyword"] = keyword
        paramMap["registPKDistrict"] = ""
        paramMap["queryType"] = queryType

        CustomerSelectorApiService.getInstance(mContext)
                .getMyCustomerList(paramMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Customer>() {

                    // A "searching" dialog is shown when the request starts and dismissed in
                    // onFinish.
                    override fun onStart() {
                        showLoading("搜索中...")
                    }

                    override fun onSuccess(data: Customer) {
                        setCompanyData(data.customerList)
                    }

                    override fun onFailure(e: ApiException) {
                        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    }

                    override fun onFinish() {
                        dismissLoading()
                    }
                })
    }

    /**
     * Shared by both loaders: the new list replaces the adapter contents, so a search result
     * replaces the default list. For example, a search that returns 0 customers clears the rows
     * and shows the empty layout.
     */
    private fun setCompanyData(list: List<CustomerModel>) {

        mAdInvoiceCompany.setList(list)

        if (list.isEmpty()) {
            findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
        } else {
            findViewById<LoadingView>(R.id.mLoadingView).hide()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first returned customer is used; a null or empty list leaves the screen open.
        if (requestCode == REQUEST_CODE_SELECT_CUSTOMER && resultCode == RESULT_OK) {
            val customerList = CustomerSelectorLauncher.parseResultCustomers(data)
            if (customerList != null && customerList.size > 0) {
                val pkCompany = customerList[0].pkCompany
                val company = customerList[0].company
                setResult(pkCompany, company)
            }
        }

    }

    /**
     * Calls Activity.setResult(int, Intent) through overloading, then finishes, so each selection
     * returns once.
     */
    private fun setResult(pkCompany: String, company: String) {
        val resultIntent = Intent()
        resultIntent.putExtra(EXTRA_PK_COMPANY, pkCompany)
        resultIntent.putExtra(EXTRA_COMPANY, company)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

}
