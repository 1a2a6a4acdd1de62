/*
 * Lets the user tick electronic contracts. The selected set starts empty, initView hands it to the
 * adapter, taps toggle record ids in it, and the title bar menu returns the ticked contracts.
 * initData reads the ids already attached from the intent and loads the company's contracts for
 * the invoice and drawing type. Loading, empty and error states show on the LoadingView, whose
 * empty layout retries the load.
 */
package com.dalvedor.android.biz.office.invoice.electronic.contract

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
import com.dalvedor.android.biz.office.invoice.api.InvoiceApiService
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Picks the company's electronic contracts an electronic invoice is drawn on, for the invoice's
 * drawing type. Contracts the invoice already has are not offered again; the ticked ones come back as a
 * list in "extraContractSelected".
 */
class ElectronicInvoiceContractSelectorActivity : BizActivity() {
    private val adapter = ElectronicInvoiceContractSelectorAdapter()
    /**
     * Holds only the record ids ticked on this screen; the ids the caller passes in are kept apart
     * in initData, where they hide rows instead of ticking them.
     */
    private val selected = LinkedHashSet<Int>()

    override val layoutId: Int
        get() = R.layout.biz_office_activity_electronic_invoice_contract_selector

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val list = findViewById<RecyclerView>(R.id.mRvContract)
        list.layoutManager = LinearLayoutManager(this)
        adapter.setFromType(ElectronicInvoiceContractSelectorAdapter.FROM_ELECTRONIC_INVOICE_DETAILS)
        adapter.setSelectedOrderID(selected)
        list.adapter = adapter
    }

    override fun initEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            val id = adapter.getItem(position).eContractRecordID
            // remove returns false when the id was absent, so the same call either unticks or
            // falls through to tick; tapping record 5 twice leaves the set unchanged.
            if (!selected.remove(id)) selected.add(id)
            adapter.notifyItemChanged(position)
        }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // With nothing ticked, the screen stays open with a toast and sets no result.
            if (selected.isEmpty()) {
                showToast("请选择合同")
                return@setOnMenuClickListener
            }
            // An ArrayList is Serializable, so putExtra accepts the list; the rows keep the
            // adapter's order.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CONTRACT_SELECTED, ArrayList(adapter.data.filter { it.eContractRecordID in selected })))
            finish()
        }
    }

    override fun initData() {
        @Suppress("UNCHECKED_CAST")
        val existing = intent.getSerializableExtra(EXTRA_SELECTED) as? Set<Int> ?: emptySet()
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        // A missing company extra becomes an empty string, and a missing invoice id or drawing
        // type becomes 0.
        InvoiceApiService.getInstance(this).getInvoiceContract(intent.getStringExtra(EXTRA_PK_COMPANY) ?: "",
            intent.getIntExtra(EXTRA_INVOICE_ID, 0), intent.getIntExtra(EXTRA_DRAW_TYPE, 0))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<ElectronicInvoiceContract>>() {
                override fun onSuccess(data: List<ElectronicInvoiceContract>) {
                    // With existing {3, 8}, a response of contracts 3, 5 and 8 offers only
                    // contract 5.
                    val offered = data.filter { it.eContractRecordID !in existing }
                    adapter.setList(offered)
                    // EMPTY_DATA also shows when the server returned contracts but all of them
                    // were already attached.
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
        private const val EXTRA_INVOICE_ID = "extraInvoiceID"
        private const val EXTRA_DRAW_TYPE = "extraDrawType"
        private const val EXTRA_SELECTED = "extraSelected"
        const val EXTRA_CONTRACT_SELECTED = "extraContractSelected"

        fun createIntent(context: Context, pkCompany: String, invoiceID: Int, drawType: Int, selected: LinkedHashSet<Int>): Intent =
            Intent(context, ElectronicInvoiceContractSelectorActivity::class.java).putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_INVOICE_ID, invoiceID).putExtra(EXTRA_DRAW_TYPE, drawType).putExtra(EXTRA_SELECTED, selected)
    }
}
