/*
 * Shows the orders of one electronic contract record as a tickable list and hands back the service
 * items of the ticked ones. initData reads the order IDs of the items the caller passed in,
 * fetches the record's orders, and ticks each order whose ID is among them before giving the list
 * to the adapter. A tap flips the tapped order's own isSelect flag. The title-bar menu then
 * collects the items of all ticked orders, with the sum of their payAmount, as the result. Callers
 * build the start Intent with createIntent, since both input keys are private.
 */
package com.dalvedor.android.biz.office.contract.electronic.order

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
import com.dalvedor.android.biz.office.contract.electronic.order.ElectronicContractOrder.ElectronicContractModel.EContractOrderItemModel
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.math.BigDecimal

/**
 * Links orders to an electronic contract: the company's orders, those already linked ticked.
 * The service items of the ticked orders come back in "extraSelectOrder", their total in
 * "extraSelectAmount".
 */
class ElectronicContractOrderSelectorActivity : BizActivity() {
    /**
     * Each order model's isSelect flag is the selection state; no separate set of ticked orders is
     * kept.
     */
    private val adapter = ElectronicContractOrderSelectorAdapter()

    override val layoutId: Int
        get() = R.layout.biz_office_activity_electronic_contract_order_selector

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val list = findViewById<RecyclerView>(R.id.mRvOrder)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initEvent() {
        // The flag is changed on the model itself, and only that row is rebound to show it.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).isSelect = !adapter.getItem(position).isSelect
            adapter.notifyItemChanged(position)
        }
        // Retrying reruns initData, which recomputes every tick from the passed-in items, so taps
        // made before the retry are lost.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // Items are flattened in list order and copied into an ArrayList so they can go into
            // the Intent. For example, orders A (two items) and B (one item) ticked give three
            // items.
            val items = ArrayList(adapter.data.filter { it.isSelect }.flatMap { it.orderItems })
            // No ticked order, or ticked orders that have no items, both give an empty list: the
            // screen stays open with a toast.
            if (items.isEmpty()) {
                showToast("请先关联订单")
                return@setOnMenuClickListener
            }
            // The total folds payAmount from ZERO and fixes two decimals, e.g. 100.5 + 20 gives
            // 120.50.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECT_ORDER, items)
                .putExtra(EXTRA_SELECT_AMOUNT, items.fold(BigDecimal.ZERO) { sum, it -> sum.add(it.payAmount) }.setScale(2)))
            finish()
        }
    }

    override fun initData() {
        // A missing extra, or one that is not a list, yields no IDs, so nothing starts ticked.
        @Suppress("UNCHECKED_CAST")
        val linked = (intent.getSerializableExtra(EXTRA_DETAIL_MODELS) as? List<EContractOrderItemModel>).orEmpty().map { it.dalvedorOrderID }
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        // A missing record ID is sent as 0. The reply arrives on the main thread and is dropped
        // once the activity is destroyed.
        ContractApiService.getInstance(this).getElectronicContractOrder(intent.getIntExtra(EXTRA_E_CONTRACT_RECORD_ID, 0))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<ElectronicContractOrder>() {
                override fun onSuccess(data: ElectronicContractOrder) {
                    // Ticks are set before setList, so the first bind already shows them.
                    data.eContractOrderList.forEach { it.isSelect = it.dalvedorOrderID in linked }
                    adapter.setList(data.eContractOrderList)
                    // An empty reply shows the empty layout, whose tap retries.
                    findViewById<LoadingView>(R.id.mLoadingView).apply { if (data.eContractOrderList.isEmpty()) showType(LoadingView.EMPTY_DATA) else hide() }
                }

                override fun onFailure(e: RespException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_E_CONTRACT_RECORD_ID = "extraEContractRecordID"
        private const val EXTRA_DETAIL_MODELS = "extraDetailModels"
        const val EXTRA_SELECT_ORDER = "extraSelectOrder"
        const val EXTRA_SELECT_AMOUNT = "extraSelectAmount"

        /**
         * The items are copied into an ArrayList so the extra is stored as a Serializable.
         */
        fun createIntent(context: Context, eContractRecordID: Int, detailModels: List<EContractOrderItemModel>): Intent =
            Intent(context, ElectronicContractOrderSelectorActivity::class.java).putExtra(EXTRA_E_CONTRACT_RECORD_ID, eContractRecordID)
                .putExtra(EXTRA_DETAIL_MODELS, ArrayList(detailModels) as Serializable)
    }
}
