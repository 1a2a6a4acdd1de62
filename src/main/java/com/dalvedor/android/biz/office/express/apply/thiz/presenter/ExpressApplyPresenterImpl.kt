/*
 * Runs the apply form's server calls. On attach it registers itself with the view as listener and
 * lets the view fill the form. Each event from the view then goes through one shared helper, which
 * shows loading, runs the call off the main thread and answers on it.
 */
package com.dalvedor.android.biz.office.express.apply.thiz.presenter

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.office.express.apply.thiz.model.ExpressApplyModel
import com.dalvedor.android.biz.office.express.apply.thiz.model.ExpressEdit
import com.dalvedor.android.biz.office.express.apply.thiz.viewimpl.IExpressApplyView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Sends the apply form's requests: the company's address, saving or submitting, voiding. */
class ExpressApplyPresenterImpl : DalvedorMvpPresenter<ExpressApplyModel, IExpressApplyView>(), IExpressApplyEventListener {
    /**
     * Assigned in onAttach, so events must not arrive before it has run.
     */
    private lateinit var view: IExpressApplyView

    override fun onAttach() {
        view = getView(IExpressApplyView::class.java)
        view.setModel(this)
        view.initData()
    }

    override fun getCompanyExpressAddressEvent(pkCompany: String) {
        request(model.getCompanyExpressAddress(pkCompany)) { view.setCompanyExpressAddress(it) }
    }

    override fun editExpressEvent(params: ExpressEdit) {
        request(model.editExpress(params)) { view.editSuccess() }
    }

    override fun invalidExpressEvent(expressGoodsID: Int) {
        // Voiding ends the same way as saving or submitting, with the view's editSuccess.
        request(model.disableOrder(expressGoodsID)) { view.editSuccess() }
    }

    private fun <T> request(observable: Observable<T>, onSuccess: (T) -> Unit) {
        view.showLoading()
        // The subscription is handed to addDisposable so the presenter can drop it later. Loading
        // is hidden on both outcomes, and a failure only shows its message.
        addDisposable(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<T>() {
                override fun onSuccess(data: T) {
                    view.hideLoading()
                    onSuccess(data)
                }

                override fun onFailure(e: ApiException) {
                    view.hideLoading()
                    view.showToast(e.message)
                }
            }))
    }
}
