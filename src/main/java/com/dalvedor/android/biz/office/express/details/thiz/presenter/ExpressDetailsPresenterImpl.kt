/*
 * Drives the express details screen. On attach it registers itself with the view as listener and
 * loads the request. Every call goes through one helper that answers on the main thread and tracks
 * the subscription. The actions show loading, report a failure by toast and call editSuccess on
 * success. The load shows no loading and passes a failure to view.onFailure.
 */
package com.dalvedor.android.biz.office.express.details.thiz.presenter

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.office.express.details.thiz.model.IExpressDetailsModel
import com.dalvedor.android.biz.office.express.details.thiz.view.IExpressDetailsView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Loads one express request (by its goods id) and sends the receipt, exception and void actions. */
class ExpressDetailsPresenterImpl(private val expressGoodsID: Int) :
    DalvedorMvpPresenter<IExpressDetailsModel, IExpressDetailsView>(), IExpressDetailsEventListener {
    private lateinit var view: IExpressDetailsView

    override fun onAttach() {
        view = getView(IExpressDetailsView::class.java)
        view.setModel(this)
        loadData()
    }

    override fun loadData() {
        // The details call takes a query map; for example, goods id 42 is sent as
        // expressGoodsID=42. Failure goes to the view rather than to a toast.
        request(model.getExpressDetails(mapOf("expressGoodsID" to expressGoodsID)), false, { view.onFailure(it) }) { view.setData(it) }
    }

    override fun invalidExpress() {
        // Voids by the goods id given at construction, while the two sign calls take the order id.
        request(model.orderDisabled(expressGoodsID)) { view.editSuccess() }
    }

    override fun signForExpress(expressOrderID: Int) {
        request(model.signForExpress(expressOrderID)) { view.editSuccess() }
    }

    override fun signForException(expressOrderID: Int, description: String) {
        request(model.signForException(expressOrderID, description)) { view.editSuccess() }
    }

    private fun <T> request(observable: Observable<T>, loading: Boolean = true,
                            onFailure: (RespException) -> Unit = { view.showToast(it.message) }, onSuccess: (T) -> Unit) {
        // hideLoading runs on both outcomes even when loading was never shown, as in loadData.
        if (loading) view.showLoading()
        addDisposable(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<T>() {
                override fun onSuccess(data: T) {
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
