/*
 * Ends the current opportunity as a duplicate of another one chosen from a search. Typing a
 * keyword and pressing the keyboard's search action fetches the first page of up to 10
 * opportunities, minus the current one. Tapping a result sends an end request with end status 4
 * and the tapped opportunity as the main one. On success it posts an
 * UpdateBusinessOpportunityDetailsEvent over the event bus and closes. The opportunity ID read in
 * initView is the shared state, used by both the result filter and the end request.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.relateopportunity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.event.UpdateBusinessOpportunityDetailsEvent
import com.dalvedor.android.biz.customer.opportunity.list.BusinessOpportunityAdapter
import com.dalvedor.android.biz.customer.opportunity.list.model.BusinessOpportunity
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 以“重复”结束商机：按公司名搜出主商机，点选后提交（结束状态 4，关联主商机）
 */
class RelateDuplicateBusinessOpportunityActivity : BizActivity() {
    /**
     * Created with the activity so the click listener in initEvent and the search results share
     * one instance.
     */
    private val adapter = BusinessOpportunityAdapter()
    private var opportunityID = 0

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_relate_duplicate_business_opportunity

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // A missing extra leaves 0, which is then both excluded from results and sent as the ended
        // opportunity.
        opportunityID = intent.getIntExtra(EXTRA_OPPORTUNITY_ID, 0)
        findViewById<RecyclerView>(R.id.mRvBusinessOpportunity).apply {
            layoutManager = LinearLayoutManager(mContext)
            // Qualified with the activity because inside apply the bare name adapter would refer
            // to the RecyclerView's own property.
            adapter = this@RelateDuplicateBusinessOpportunityActivity.adapter
        }
    }

    override fun initEvent() {
        // Returns true for every editor action, so the keyboard's default handling of other
        // actions is consumed too; only the search action triggers a query.
        findViewById<AppCompatEditText>(R.id.mEtSearch).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v.text.toString().trim())
            true
        }
        // getItem reads from the filtered list being shown, so the ID matches the tapped row.
        adapter.setOnItemClickListener { _, _, position ->
            relate(adapter.getItem(position).clueOpportunityID)
        }
    }

    override fun initData() {}

    private fun search(keyword: String) {
        // Always page 1 with 10 items, so matches beyond the first ten are never shown; each new
        // search replaces the list.
        val params = hashMapOf<String, Any>("keyword" to keyword, "page" to 1, "pageSize" to 10)
        BusinessOpportunityApiService.getInstance(mContext)
            .getBusinessOpportunityList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<BusinessOpportunity>() {
                override fun onSuccess(data: BusinessOpportunity) {
                    // The current opportunity is removed so it cannot be related to itself; if it
                    // was among the ten, fewer than ten rows show.
                    adapter.setList(data.list.filter { it.clueOpportunityID != opportunityID })
                    // Checked after filtering, so a result holding only the current opportunity
                    // also counts as no results.
                    if (adapter.data.isEmpty()) showToast("暂无搜索结果")
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }
            })
    }

    private fun relate(mainOpportunityID: Int) {
        // These keys start with capitals, unlike the search parameters; end status 4 is the
        // duplicate ending code listed on BusinessOpportunityStageTask.EndTask.
        val params = hashMapOf<String, Any>("ClueOpportunityID" to opportunityID, "EndStatus" to 4, "MainClueOpportunityID" to mainOpportunityID)
        BusinessOpportunityApiService.getInstance(mContext)
            .endOpportunity(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    showToast("提交成功")
                    // Posted before finish so receivers of this event reload the now-ended
                    // opportunity's details.
                    EventBusUtils.post(UpdateBusinessOpportunityDetailsEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_OPPORTUNITY_ID = "extraOpportunityID"

        fun createIntent(context: Context, opportunityID: Int): Intent {
            return Intent(context, RelateDuplicateBusinessOpportunityActivity::class.java)
                .putExtra(EXTRA_OPPORTUNITY_ID, opportunityID)
        }
    }
}
