/*
 * Shows a company's contracts in a checkable list and returns the checked ones to the caller as an
 * activity result. initData picks the express or the invoice service from the source extra, loads
 * the list and pre-checks every contract whose number was in the comma list passed in. Taps toggle
 * the isSelect flag on the item itself, and the title bar menu collects the checked items into the
 * result extras. Callers build the launching intent with createIntent, because the extra keys it
 * fills are private.
 */
package com.dalvedor.android.biz.office.express.apply.contract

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
import com.dalvedor.android.biz.office.express.api.ExpressApiService
import com.dalvedor.android.biz.office.invoice.api.InvoiceApiService
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Picks a company's contracts for an express shipment (source 17, by goods type) or an invoice (by
 * invoice). The numbers come back joined by commas in "extraContractSelected", the electronic ones' ids
 * in "extraElectronicContractSelected", and the first one's branch company in "extraDalvedorCompanyID".
 */
class CompanyContractSelectorActivity : BizActivity() {
    /**
     * The items' isSelect flags are the only selection state; the menu handler reads them straight
     * from adapter.data.
     */
    private val adapter = CompanyContractSelectorAdapter()

    override val layoutId = R.layout.biz_office_activity_company_contract_selector

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val list = findViewById<RecyclerView>(R.id.mRvCompanyContractSelector)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initEvent() {
        // Flips the tapped item's flag and redraws only that row, since the flag is drawn from the
        // item itself.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).isSelect = !adapter.getItem(position).isSelect
            adapter.notifyItemChanged(position)
        }
        // Tapping the empty or error layout reloads the list, which resets the checks to the ones
        // passed in the intent.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            val selected = adapter.data.filter { it.isSelect }
            // Returning with nothing checked is refused, so selected[0] below always exists.
            if (selected.isEmpty()) {
                showToast("请选择合同")
                return@setOnMenuClickListener
            }
            // For example, checked contracts A1 (paper, id 5) and B2 (electronic, id 9) give
            // "A1,B2" as numbers, "9" as electronic ids, and A1's company id. The company id
            // always comes from the first checked item in list order.
            setResult(Activity.RESULT_OK, Intent()
                .putExtra(EXTRA_CONTRACT_SELECTED, selected.joinToString(",") { it.contractNumber })
                .putExtra(EXTRA_ELECTRONIC_CONTRACT_SELECTED, selected.filter { it.contractType == 1 }.joinToString(",") { "${it.contractID}" })
                .putExtra(EXTRA_DALVEDOR_COMPANY_ID, selected[0].dalvedorCompanyID))
            finish()
        }
    }

    override fun initData() {
        val pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        // The passed numbers, for example "A1,B2", become [A1, B2], so a contract is pre-checked
        // only when its whole number matches.
        val selected = (intent.getStringExtra(EXTRA_SELECTED) ?: "").split(",")
        // Any source other than 17 goes to the invoice service, which takes the invoice id in
        // place of the goods id.
        val request = if (intent.getIntExtra(EXTRA_SOURCE, 0) == SOURCE_EXPRESS)
            ExpressApiService.getInstance(this).getCompanyContractList(pkCompany, intent.getIntExtra(EXTRA_EXPRESS_GOODS_ID, 0))
        else InvoiceApiService.getInstance(this).getCompanyContractList(pkCompany, intent.getIntExtra(EXTRA_INVOICE_ID, 0))
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        // The request runs off the main thread and delivers on it. It is disposed on DESTROY, so
        // late answers don't reach a destroyed screen.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CompanyContract>>() {
                override fun onSuccess(data: List<CompanyContract>) {
                    // The checks are set before setList, so the first drawing already shows them.
                    data.forEach { it.isSelect = it.contractNumber in selected }
                    adapter.setList(data)
                    findViewById<LoadingView>(R.id.mLoadingView).apply { if (data.isEmpty()) showType(LoadingView.EMPTY_DATA) else hide() }
                }

                override fun onFailure(e: RespException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val SOURCE_EXPRESS = 17
        private const val EXTRA_SOURCE = "extraSource"
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_EXPRESS_GOODS_ID = "extraExpressGoodsID"
        private const val EXTRA_SELECTED = "extraSelected"
        private const val EXTRA_INVOICE_ID = "extraInvoiceID"
        const val EXTRA_CONTRACT_SELECTED = "extraContractSelected"
        const val EXTRA_ELECTRONIC_CONTRACT_SELECTED = "extraElectronicContractSelected"
        const val EXTRA_DALVEDOR_COMPANY_ID = "extraDalvedorCompanyID"

        /**
         * selected is the comma-joined numbers of the contracts already chosen, or null.
         * expressGoodsID is used only for source 17, and invoiceID only for any other source.
         */
        fun createIntent(context: Context, source: Int, pkCompany: String, expressGoodsID: Int, selected: String?, invoiceID: Int = 0): Intent =
            Intent(context, CompanyContractSelectorActivity::class.java).putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_PK_COMPANY, pkCompany).putExtra(EXTRA_EXPRESS_GOODS_ID, expressGoodsID)
                .putExtra(EXTRA_SELECTED, selected).putExtra(EXTRA_INVOICE_ID, invoiceID)
    }
}
