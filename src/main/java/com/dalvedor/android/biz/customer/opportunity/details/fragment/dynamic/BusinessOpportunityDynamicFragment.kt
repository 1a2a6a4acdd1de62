/*
 * Loads a company's requirements, bugs and work orders in one request, keyed by the pkCompany
 * argument, and shows each list in its own block. Blocks whose list is empty are hidden. The
 * loading view covers the page while the request runs, shows the empty state when all three lists
 * are empty and the error state on failure, and tapping its empty layout reruns the load.
 * newInstance is the way to pass the company key, since the argument key is private.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.dynamic

import android.os.Bundle
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.customer.opportunity.details.fragment.dynamic.view.OpportunityDynamicBugView
import com.dalvedor.android.biz.customer.opportunity.details.fragment.dynamic.view.OpportunityDynamicRequirementView
import com.dalvedor.android.biz.customer.opportunity.details.fragment.dynamic.view.OpportunityDynamicWorkOrderView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 商机动态页：公司的需求、Bug 与工单，各有一块，空的一块不显示
 */
class BusinessOpportunityDynamicFragment : BizFragment() {

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_business_opportunity_dynamic

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setSupportLazyLoad()
        // Loading state is shown from view creation until the first response replaces it.
        requireView().findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
    }

    override fun initData() {
        // A missing argument sends an empty company key rather than failing.
        BusinessOpportunityApiService.getInstance(mContext)
            .getRequirementAndQuestions(arguments?.getString(EXTRA_PK_COMPANY) ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<CustomerClueDynamic>() {
                override fun onSuccess(data: CustomerClueDynamic) {
                    val root = requireView()
                    val requirementView = root.findViewById<OpportunityDynamicRequirementView>(R.id.mViewRequirement)
                    val bugView = root.findViewById<OpportunityDynamicBugView>(R.id.mViewBug)
                    val workOrderView = root.findViewById<OpportunityDynamicWorkOrderView>(R.id.mViewWorkOrder)
                    requirementView.visibility = if (data.requirements.isEmpty()) View.GONE else View.VISIBLE
                    bugView.visibility = if (data.bugs.isEmpty()) View.GONE else View.VISIBLE
                    workOrderView.visibility = if (data.workOrders.isEmpty()) View.GONE else View.VISIBLE
                    // The first argument is true for the topmost visible block: requirements
                    // always get true (their block is hidden when empty), bugs only when there are
                    // no requirements, and work orders only when both earlier lists are empty;
                    // e.g. 0 requirements, 2 bugs and 1 work order give the bug block true and the
                    // work-order block false.
                    requirementView.setData(true, data.requirements)
                    bugView.setData(data.requirements.isEmpty(), data.bugs)
                    workOrderView.setData(data.requirements.isEmpty() && data.bugs.isEmpty(), data.workOrders)
                    val loadingView = root.findViewById<LoadingView>(R.id.mLoadingView)
                    // The loading view is hidden as soon as any one list has items.
                    if (data.requirements.isEmpty() && data.bugs.isEmpty() && data.workOrders.isEmpty()) loadingView.showType(LoadingView.EMPTY_DATA)
                    else loadingView.hide()
                }

                override fun onFailure(e: ApiException) {
                    // Block visibility is left as it was; only the loading view switches to the
                    // error state.
                    requireView().findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"

        fun newInstance(pkCompany: String): BusinessOpportunityDynamicFragment {
            return BusinessOpportunityDynamicFragment().apply {
                arguments = Bundle().apply { putString(EXTRA_PK_COMPANY, pkCompany) }
            }
        }
    }
}
