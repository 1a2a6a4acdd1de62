/*
 * Shows a company's VR accounts followed by its camera and service orders in one RecyclerView, and
 * lets an account row enable, disable or postpone the account. initView registers one binder per
 * item type, initEvent wires pull-to-refresh and the account binder's listener, and initData
 * starts the first refresh. refresh builds one flat mixed list of accounts, title strings and
 * orders. operate sends one account change and refreshes on success. Both requests are bound to
 * the view's destroy event, so their callbacks, which look views up through requireView, are
 * disposed with the view.
 */
package com.dalvedor.android.biz.customer.company.business.vr

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.business.BusinessTitleViewBinder
import com.dalvedor.android.biz.customer.company.business.vr.adapter.VrAccountViewBinder
import com.dalvedor.android.biz.customer.company.business.vr.adapter.VrCameraOrderViewBinder
import com.dalvedor.android.biz.customer.company.business.vr.adapter.VrServiceOrderViewBinder
import com.dalvedor.android.biz.customer.company.business.vr.interf.OnVrBusinessListener
import com.dalvedor.android.biz.customer.company.business.vr.model.VrUser
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.drakeet.multitype.MultiTypeAdapter
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * VR 页：公司的 VR 账号（启用、禁用、延期）与相机、服务订单
 */
class VrUserFragment : BizFragment() {

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"

        /**
         * Passes the company key through the arguments Bundle, which initView reads back; a
         * fragment created any other way gets an empty pkCompany.
         */
        fun newInstance(pkCompany: String): VrUserFragment {
            val fragment = VrUserFragment()
            fragment.arguments = Bundle().apply { putString(EXTRA_PK_COMPANY, pkCompany) }
            return fragment
        }
    }

    private var pkCompany = ""
    private val adapter = MultiTypeAdapter()
    /**
     * Kept as a field because initEvent attaches the account action listener to this same
     * instance, the one registered in initView.
     */
    private val accountViewBinder = VrAccountViewBinder()

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_customer_business

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        pkCompany = arguments?.getString(EXTRA_PK_COMPANY) ?: ""
        adapter.register(VrUser.Account::class.java, accountViewBinder)
        // Plain strings in the item list are section titles, so every String that refresh adds is
        // drawn by this binder.
        adapter.register(String::class.java, BusinessTitleViewBinder())
        adapter.register(VrUser.CameraOrder::class.java, VrCameraOrderViewBinder())
        adapter.register(VrUser.ServiceOrder::class.java, VrServiceOrderViewBinder())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRvCustomerBusiness)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    override fun initEvent() {
        // Pull-to-refresh reloads everything through refresh, whose onFinish turns the indicator
        // off again.
        requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener { refresh() }
        accountViewBinder.setOnVrBusinessListener(object : OnVrBusinessListener {
            // Enable and disable send the same status call with status 1 or 0. Postpone sends the
            // chosen day count. All three run through operate.
            override fun enableVr(pkCompany: String) = operate(CompanyApiService.getInstance(mContext)
                .updateVrAccountStatus(mapOf("pkCompany" to pkCompany, "status" to 1)))

            override fun disableVr(pkCompany: String) = operate(CompanyApiService.getInstance(mContext)
                .updateVrAccountStatus(mapOf("pkCompany" to pkCompany, "status" to 0)))

            override fun postponeOrder(pkCompany: String, days: Int) = operate(CompanyApiService.getInstance(mContext)
                .postponeVrUser(mapOf("pkCompany" to pkCompany, "days" to days)))
        })
    }

    override fun initData() {
        refresh()
    }

    /**
     * Reloads the whole screen from one request. The result replaces the adapter's items entirely
     * and is not merged with them.
     */
    private fun refresh() {
        CompanyApiService.getInstance(mContext).getVrUserInfo(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<VrUser>() {
                override fun onSuccess(data: VrUser) {
                    // Builds the rows in display order: all accounts first with no heading, then
                    // each order group, preceded by its title string only when the group has rows.
                    // For example, 1 account, 0 camera orders and 2 service orders give [account,
                    // "VR服务订单", order, order].
                    val items = mutableListOf<Any>()
                    items.addAll(data.VrUserList)
                    if (data.CameraOrderList.isNotEmpty()) {
                        items.add("VR相机订单")
                        items.addAll(data.CameraOrderList)
                    }
                    if (data.ServiceOrderList.isNotEmpty()) {
                        items.add("VR服务订单")
                        items.addAll(data.ServiceOrderList)
                    }
                    adapter.items = items
                    // The new list is not diffed against the old one, so every row is redrawn.
                    adapter.notifyDataSetChanged()
                    // The list is empty only when there are no accounts and no orders, since
                    // titles are added only with their rows. That case shows the empty state;
                    // otherwise the loading view is hidden.
                    requireView().findViewById<LoadingView>(R.id.mLoadingView).let { if (items.isEmpty()) it.showType(LoadingView.EMPTY_DATA) else it.hide() }
                }

                // The adapter's previous items are left as they were, and the loading view
                // switches to its error type.
                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                    requireView().findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                }

                // Clears the pull-to-refresh indicator once the request ends.
                override fun onFinish() {
                    requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                }
            })
    }

    /**
     * Runs one account change. On success it shows a toast and reloads through refresh, so the
     * rows show the new state. On failure it only shows the message and leaves the list unchanged.
     */
    private fun operate(observable: Observable<Any>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    ToastUtils.show("操作成功")
                    refresh()
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }
            })
    }
}
