/*
 * Lets the user tick orders. initData seeds the selected id set from the intent and loads the
 * company's orders, and initView hands that set to the adapter. initEvent toggles ids on tap and,
 * when the title bar menu is pressed, returns the ticked orders. Loading, empty and error states
 * show on the LoadingView, whose empty layout retries the load.
 */
package com.dalvedor.android.biz.office.invoice.apply.order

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
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.invoice.api.InvoiceApiService
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Picks the company's orders an invoice is drawn on. Orders already on the invoice start
 * ticked; orders that came with an electronic contract are not offered. The ticked orders come back as
 * JSON in "extraOrderListSelectedJson".
 */
class InvoiceOrderSelectorActivity : BizActivity() {
    private val adapter = InvoiceOrderSelectorAdapter()
    /**
     * A LinkedHashSet ignores duplicate ids; the returned list still follows the adapter's row
     * order, not this set's order.
     */
    private val selected = LinkedHashSet<Int>()

    override val layoutId: Int
        get() = R.layout.biz_office_activity_invoice_order_selector

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val list = findViewById<RecyclerView>(R.id.mRvInvoiceOrder)
        list.layoutManager = LinearLayoutManager(this)
        adapter.setFromType(InvoiceOrderSelectorAdapter.FROM_INVOICE_DETAILS)
        adapter.setSelectedDalvedorOrderID(selected)
        list.adapter = adapter
    }

    override fun initEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            val id = adapter.getItem(position).dalvedorOrderID
            // remove returns false when the id was not ticked, so one call both unticks and tells
            // when to tick instead; tapping order 42 twice leaves the set as it was.
            if (!selected.remove(id)) selected.add(id)
            adapter.notifyItemChanged(position)
        }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // Filtering adapter.data keeps the row order and drops any ticked id whose order is
            // not listed, such as one hidden as an e-contract order.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ORDER_LIST_SELECTED_JSON,
                JsonUtils.toJson3(adapter.data.filter { it.dalvedorOrderID in selected })))
            finish()
        }
    }

    override fun initData() {
        // A missing or differently typed extra gives an empty set instead of a crash; the
        // unchecked cast does not check the element type.
        @Suppress("UNCHECKED_CAST")
        selected.addAll(intent.getSerializableExtra(EXTRA_ORDER_ID_LIST) as? Set<Int> ?: emptySet())
        // With no e-contract orders the extra is empty, and split yields one empty string, which
        // matches no order id, so nothing is hidden.
        val eContractOrderIDs = (intent.getStringExtra(EXTRA_E_CONTRACT_ORDER_IDS) ?: "").split(",")
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        InvoiceApiService.getInstance(this).getInvoiceOrderList(intent.getStringExtra(EXTRA_PK_COMPANY) ?: "")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<InvoiceEdit.DalvedorOrderInvoiceModel>>() {
                override fun onSuccess(data: List<InvoiceEdit.DalvedorOrderInvoiceModel>) {
                    // Ids are compared as decimal strings because the excluded list arrives
                    // comma-joined; "7,12" hides orders 7 and 12.
                    val offered = data.filter { "${it.dalvedorOrderID}" !in eContractOrderIDs }
                    adapter.setList(offered)
                    // EMPTY_DATA also shows when the server returned orders but all of them were
                    // hidden.
                    findViewById<LoadingView>(R.id.mLoadingView).apply { if (offered.isEmpty()) showType(LoadingView.EMPTY_DATA) else hide() }
                }

                override fun onFailure(e: RespException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_ORDER_ID_LIST = "extraOrderIDList"
        private const val EXTRA_E_CONTRACT_ORDER_IDS = "extraEContractOrderIDs"
        const val EXTRA_ORDER_LIST_SELECTED_JSON = "extraOrderListSelectedJson"

        /**
         * The e-contract orders travel as their ids joined by commas, which initData splits again.
         */
        fun createIntent(context: Context, pkCompany: String, orderIDList: LinkedHashSet<Int>, orderPayType: String, orderCompanyID: Int,
                         eContractOrderList: List<InvoiceEdit.DalvedorOrderInvoiceModel>): Intent =
            Intent(context, InvoiceOrderSelectorActivity::class.java).putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_ORDER_ID_LIST, orderIDList)
                .putExtra(EXTRA_E_CONTRACT_ORDER_IDS, eContractOrderList.joinToString(",") { "${it.dalvedorOrderID}" })
    }
}
