/*
 * Drives the electronic invoice form. onAttach fetches the view and hands the presenter to it
 * through setModel, and init stores the invoice id and loads the details. Every request goes
 * through one helper, which runs the work on the IO thread, delivers on the main thread and
 * registers the subscription with addDisposable. Submitting takes two chained requests: first the
 * contract check, then the save, but only if the server answers true.
 */
package com.dalvedor.android.biz.office.invoice.electronic.edit.presenter

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceEdit
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.IElectronicInvoiceEditModel
import com.dalvedor.android.biz.office.invoice.electronic.edit.view.ElectronicInvoiceEditView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Loads an electronic invoice and sends the form's requests. */
class ElectronicInvoiceEditPresenterImpl : DalvedorMvpPresenter<IElectronicInvoiceEditModel, ElectronicInvoiceEditView>(),
    IElectronicInvoiceEditPresenter, IElectronicInvoiceEditEventListener {
    /**
     * This is lateinit, so any call that reaches the view before onAttach throws.
     */
    private lateinit var view: ElectronicInvoiceEditView
    /**
     * Stays -1 until init runs, so a details request made before then sends -1.
     */
    private var invoiceID = -1

    override fun onAttach() {
        view = getView(ElectronicInvoiceEditView::class.java)
        view.setModel(this)
    }

    override fun init(invoiceID: Int) {
        this.invoiceID = invoiceID
        getElectronicInvoiceDetailsEvent()
    }

    override fun getElectronicInvoiceDetailsEvent() {
        // No loading indicator here, and a failure goes to the view's own handler instead of the
        // default toast.
        request(model.getElectronicInvoiceDetails(invoiceID), false, { view.onElectronicInvoiceDetailsFailure(it) }) {
            view.setElectronicInvoiceDetailsData(it)
        }
    }

    override fun getElectronicInvoiceVerifiedInfoEvent(pkCompany: String) {
        request(model.getVerifiedInfo(pkCompany)) { view.setElectronicInvoiceVerifiedData(it) }
    }

    override fun getElectronicInvoiceTitleListEvent(keyword: String) {
        request(model.getElectronicInvoiceTitle(keyword)) { view.checkInvoiceTitle(it) }
    }

    override fun editElectronicInvoiceEvent(params: ElectronicInvoiceEdit) {
        request(model.setElectronicInvoiceDetailsData(params)) { view.editSuccess() }
    }

    override fun editElectronicInvoice(eContractRecordIDs: List<Int>, params: ElectronicInvoiceEdit) {
        // A false answer stops at a toast and saves nothing; the save itself is a second request
        // with its own loading cycle.
        request(model.checkInvoiceTitle(eContractRecordIDs)) { valid ->
            if (valid) editElectronicInvoiceEvent(params) else view.showToast("所选合同不可开票")
        }
    }

    private fun <T> request(observable: Observable<T>, loading: Boolean = true,
                            onFailure: (RespException) -> Unit = { view.showToast(it.message) }, onSuccess: (T) -> Unit) {
        if (loading) view.showLoading()
        addDisposable(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<T>() {
                override fun onSuccess(data: T) {
                    // hideLoading runs on success and on failure, whatever the loading flag was,
                    // and always before the callback.
                    view.hideLoading()
                    onSuccess(data)
                }

                override fun onFailure(e: RespException) {
                    view.hideLoading()
                    onFailure(e)
                }
            }))
    }
}
