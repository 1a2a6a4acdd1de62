/*
 * A paged list screen with two modes chosen by the extraAccounts flag: the company's mobile orders
 * or its mobile demo accounts. initView reads the extras and attaches the matching adapter.
 * load(page) asks for PAGE_SIZE rows with the current keyword, replaces the list for page 1 and
 * appends for later pages, and ends paging when a page comes back short. A keyboard search stores
 * the trimmed keyword and reloads from page 1, and scrolling to the end requests pageIndex + 1. In
 * account mode, tapping a row opens that account's details.
 */
package com.dalvedor.android.biz.customer.company.business.mobile.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.business.mobile.adapter.MobileOrderSearchAdapter
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 手机订单（或手机示例账号）的全部列表，可按关键字查询，上拉加载下一页
 */
class MobileOrderSearchActivity : BizActivity() {

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_ACCOUNTS = "extraAccounts"
        private const val PAGE_SIZE = 20

        @JvmField
        val searchIntentBuilder = SearchIntentBuilder()
    }

    /**
     * createAccountIntent extends build with the flag set to true. An intent from build alone
     * leaves the flag absent, which initView reads as false, meaning order mode.
     */
    class SearchIntentBuilder {
        /** The company's mobile orders. */
        fun build(context: Context, pkCompany: String): Intent =
            Intent(context, MobileOrderSearchActivity::class.java).putExtra(EXTRA_PK_COMPANY, pkCompany)

        /** The company's mobile demo accounts. */
        fun createAccountIntent(context: Context, pkCompany: String): Intent =
            build(context, pkCompany).putExtra(EXTRA_ACCOUNTS, true)
    }

    private var pkCompany = ""
    private var accounts = false
    private var keyword = ""
    /**
     * The last page that loaded successfully. It changes only in onSuccess, so if page 3 fails it
     * stays 2 and the next load-more asks for 3 again.
     */
    private var pageIndex = 1
    private val orderAdapter = MobileOrderSearchAdapter()
    /**
     * Implementing LoadMoreModule is what gives this adapter the loadMoreModule used for paging
     * below.
     */
    private val accountAdapter = object : BaseQuickAdapter<MobileUser.Account, BaseViewHolder>(R.layout.biz_customer_item_business_text), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: MobileUser.Account) {
            holder.setText(R.id.mTvTitle, "${item.userName}  ${item.cellphone}")
            holder.setText(R.id.mTvContent, "结束时间：${DateUtils.formatDate(item.endTime, DateUtils.DATE_FORMAT)}")
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_mobile_order_search

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        accounts = intent.getBooleanExtra(EXTRA_ACCOUNTS, false)
        val recyclerView = findViewById<RecyclerView>(R.id.mRvSearch)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Only the chosen adapter is attached. initEvent registers listeners on both, but only the
        // attached one ever receives data.
        recyclerView.adapter = if (accounts) accountAdapter else orderAdapter
    }

    override fun initEvent() {
        findViewById<EditText>(R.id.mEtSearch).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = v.text.toString().trim()
                // A new keyword restarts at page 1, which replaces the list instead of appending
                // to it.
                load(1)
            }
            // Returning false leaves the editor's default action handling in place after the
            // search starts.
            false
        }
        orderAdapter.loadMoreModule.setOnLoadMoreListener { load(pageIndex + 1) }
        accountAdapter.loadMoreModule.setOnLoadMoreListener { load(pageIndex + 1) }
        accountAdapter.setOnItemClickListener { _, _, position ->
            startActivity(MobileAccountDetailsActivity.createIntent(mContext, accountAdapter.getItem(position)))
        }
    }

    override fun initData() {
        load(1)
    }

    private fun load(page: Int) {
        // Every request carries the current keyword, so load-more pages stay within the last
        // search.
        val params = mapOf<String, Any>("pkCompany" to pkCompany, "keyword" to keyword, "pageIndex" to page, "pageSize" to PAGE_SIZE)
        val api = CompanyApiService.getInstance(mContext)
        // Each response is mapped to its list so one subscriber handles either mode. The element
        // type is lost as List<Any> and cast back below according to the mode.
        val request = if (accounts) api.getMobileUserList(params).map { it.list } else api.getMobileOrderList(params).map { it.list }
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<Any>>() {
                override fun onSuccess(data: List<Any>) {
                    pageIndex = page
                    @Suppress("UNCHECKED_CAST")
                    if (accounts) {
                        if (page == 1) accountAdapter.setList(data as List<MobileUser.Account>) else accountAdapter.addData(data as List<MobileUser.Account>)
                        // With PAGE_SIZE 20, a full page of 20 calls loadMoreComplete so scrolling
                        // asks again, while a page of 7 calls loadMoreEnd and stops further
                        // requests.
                        if (data.size < PAGE_SIZE) accountAdapter.loadMoreModule.loadMoreEnd() else accountAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        if (page == 1) orderAdapter.setList(data as List<MobileUser.Order>) else orderAdapter.addData(data as List<MobileUser.Order>)
                        if (data.size < PAGE_SIZE) orderAdapter.loadMoreModule.loadMoreEnd() else orderAdapter.loadMoreModule.loadMoreComplete()
                    }
                    // Emptiness is checked on the whole adapter list, so an empty later page still
                    // leaves earlier rows visible and the loading view hidden.
                    val empty = if (accounts) accountAdapter.data.isEmpty() else orderAdapter.data.isEmpty()
                    findViewById<LoadingView>(R.id.mLoadingView).let { if (empty) it.showType(LoadingView.EMPTY_DATA) else it.hide() }
                }

                override fun onFailure(e: ApiException) {
                    // pageIndex is left unchanged, and the load-more footer switches to its failed
                    // state even when page 1 was the one that failed.
                    if (accounts) accountAdapter.loadMoreModule.loadMoreFail() else orderAdapter.loadMoreModule.loadMoreFail()
                    showToast(e.message)
                }
            })
    }
}
