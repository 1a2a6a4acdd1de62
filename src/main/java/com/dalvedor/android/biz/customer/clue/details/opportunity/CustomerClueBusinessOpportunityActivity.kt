/*
 * Lists the business opportunities of one clue, whose ID comes from createIntent. initView shows
 * the loading state and initData requests the list. The response fills the adapter and either
 * hides the loading view, switches it to the empty state, or shows the error state with a toast.
 * Tapping a row's child view opens the opportunity details, and tapping the empty layout requests
 * the list again.
 */
package com.dalvedor.android.biz.customer.clue.details.opportunity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.opportunity.details.BusinessOpportunityDetailsActivity
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线索转成的商机；点公司打开商机详情
 */
class CustomerClueBusinessOpportunityActivity : BizActivity() {
    private val adapter = CustomerClueBusinessOpportunityAdapter()

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_business_opportunity

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.mRvBusinessOpportunity).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@CustomerClueBusinessOpportunityActivity.adapter
        }
        // Stays on LOADING until the first response replaces it.
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        // Fires only for child views the adapter registers as clickable. opportunityID and
        // pkCompany are what the details screen is opened with.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            startActivity(BusinessOpportunityDetailsActivity.createIntent(mContext, item.opportunityID, item.pkCompany))
        }
        // Tapping the empty layout requests the list again.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { loadOpportunities() }
    }

    override fun initData() {
        loadOpportunities()
    }

    private fun loadOpportunities() {
        // The clue ID falls back to 0 if the extra is missing.
        CustomerClueApiService.getInstance(mContext).getClueOpportunityList(intent.getIntExtra(EXTRA_CLUE_ID, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CustomerClueBusinessOpportunity>>() {
                // An empty list still replaces the adapter data; then the empty state is shown
                // instead of the loading view being hidden.
                override fun onSuccess(data: List<CustomerClueBusinessOpportunity>) {
                    adapter.setList(data)
                    if (data.isEmpty()) findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    else findViewById<LoadingView>(R.id.mLoadingView).hide()
                }

                // The adapter data is left as it was; only the loading view and a toast report the
                // error.
                override fun onFailure(e: ApiException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_CLUE_ID = "extraClueID"

        fun createIntent(context: Context, clueID: Int): Intent {
            return Intent(context, CustomerClueBusinessOpportunityActivity::class.java).putExtra(EXTRA_CLUE_ID, clueID)
        }
    }
}
