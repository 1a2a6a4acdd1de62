/*
 * Lists a company's orders, current ones first and then old-system ones, so they can be ticked and
 * returned. Selection lives outside the models, in the ordered set of pkObject keys called
 * selected; initData seeds it with the keys the caller passed in. On confirm, the first-ticked
 * order that is in the list sets the contract type. Only ticked orders of that type are returned,
 * together with that type.
 */
package com.dalvedor.android.biz.office.contract.order.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.contract.api.ContractApiService
import com.dalvedor.android.biz.office.contract.order.adapter.ContractOrderAdapter
import com.dalvedor.android.biz.office.contract.order.model.ContractOrder
import com.dalvedor.android.biz.office.contract.order.model.IContractOrder
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Links a company's orders (collected by one branch) to a paper contract: current orders, then
 * those of the old system; orders already linked start ticked. The ticked orders of the first ticked
 * one's kind come back in "extraSelectedOrder", that kind in "extraContractOrderType".
 */
class ContractOrderActivity : BizActivity() {
    private val adapter = ContractOrderAdapter()
    /**
     * Insertion order records tick order, which decides the returned type. Keys passed in that
     * match no listed order stay in the set but are never returned.
     */
    private val selected = LinkedHashSet<String>()

    override val layoutId: Int
        get() = R.layout.biz_office_activity_contract_order

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val list = findViewById<RecyclerView>(R.id.mRvContractOrder)
        list.layoutManager = LinearLayoutManager(this)
        adapter.setType(0)
        adapter.setSelectedIDSet(selected)
        list.adapter = adapter
    }

    override fun initEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            val key = adapter.getItem(position).pkObject
            // remove returns false when the key is absent, so a tap toggles. Re-ticking an order
            // moves its key to the end of the order.
            if (!selected.remove(key)) selected.add(key)
            adapter.notifyItemChanged(position)
        }
        // Retry reruns initData, which adds the passed-in keys again. The set skips duplicates,
        // but an order the user unticked becomes ticked again.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // Ticked orders in list order; only orders currently listed count.
            val picked = adapter.data.filter { it.pkObject in selected }
            if (picked.isEmpty()) {
                showToast("请选择订单")
                return@setOnMenuClickListener
            }
            // Kotlin's indexOf walks the set's insertion order, so this is the earliest-ticked
            // order. For example, ticking old order X (type 0) and then current order Y (type 1)
            // returns only X, with type 0.
            val type = picked.sortedBy { selected.indexOf(it.pkObject) }[0].contractType
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECTED_ORDER, ArrayList(picked.filter { it.contractType == type }))
                .putExtra(EXTRA_CONTRACT_ORDER_TYPE, type))
            finish()
        }
    }

    override fun initData() {
        @Suppress("UNCHECKED_CAST")
        selected.addAll(intent.getSerializableExtra(EXTRA_PK_ORDERS) as? Set<String> ?: emptySet())
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        ContractApiService.getInstance(this)
            .getContractOrders(intent.getStringExtra(EXTRA_PK_COMPANY) ?: "", intent.getIntExtra(EXTRA_DALVEDOR_COMPANY_ID, 0))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<ContractOrder>() {
                override fun onSuccess(data: ContractOrder) {
                    // Current orders come before old-system ones in the list.
                    val orders: List<IContractOrder> = data.contractOrderNewList + data.contractOrderOldList
                    adapter.setList(orders)
                    findViewById<LoadingView>(R.id.mLoadingView).apply { if (orders.isEmpty()) showType(LoadingView.EMPTY_DATA) else hide() }
                }

                override fun onFailure(e: RespException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_DALVEDOR_COMPANY_ID = "extraDalvedorCompanyID"
        private const val EXTRA_PK_ORDERS = "extraPkOrders"
        private const val EXTRA_OLD_CONTRACT_TYPE = "extraOldContractType"
        const val EXTRA_SELECTED_ORDER = "extraSelectedOrder"
        const val EXTRA_CONTRACT_ORDER_TYPE = "extraContractOrderType"

        /**
         * The keys are copied into a new LinkedHashSet, which keeps their order as the extra.
         */
        fun createIntent(context: Context, pkCompany: String, dalvedorCompanyID: Int, pkOrders: MutableSet<String>, oldContractType: Int): Intent =
            Intent(context, ContractOrderActivity::class.java).putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_DALVEDOR_COMPANY_ID, dalvedorCompanyID).putExtra(EXTRA_PK_ORDERS, LinkedHashSet(pkOrders))
                .putExtra(EXTRA_OLD_CONTRACT_TYPE, oldContractType)
    }
}
