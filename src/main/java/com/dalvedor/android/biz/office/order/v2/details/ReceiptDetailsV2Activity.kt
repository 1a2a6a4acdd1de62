/*
 * Shows a v2 order's receipt from one of two sources. One is the params object the cashier passed
 * in the intent. The other is an order-detail request by order id, whose response is mapped into
 * the same params type. Both paths end in show(), which fills the company name, the goods list,
 * the formatted pay amount and the QR-code receipt view. The loading view is switched on only by
 * the request path, and its retry tap reruns that request. The request is disposed when the
 * activity is destroyed.
 */
package com.dalvedor.android.biz.office.order.v2.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.details.model.OrderDetailsParamsV2
import com.dalvedor.android.biz.office.order.v2.details.view.OrderQRCodeReceiptV2View
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailModel
import com.dalvedor.android.biz.office.ordermanagement.api.OrderApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 收款单: a created v2 order's receipt. Shows the customer, the goods and the amount to pay, and
 * lets the customer pay by QR code or the payment be recorded by hand. Opened with the order as
 * the cashier created it, or with the order's id alone (then the order is read from the server).
 */
class ReceiptDetailsV2Activity : BizActivity() {

    /**
     * The two extras select the source: initData uses EXTRA_PARAMS when present and otherwise
     * fetches by the id in EXTRA_DALVEDOR_ORDER_ID.
     */
    companion object {
        private const val EXTRA_PARAMS = "extraParams"
        private const val EXTRA_DALVEDOR_ORDER_ID = "extraDalvedorOrderID"

        fun createIntent(context: Context, params: OrderDetailsParamsV2): Intent =
            Intent(context, ReceiptDetailsV2Activity::class.java).putExtra(EXTRA_PARAMS, params)

        /**
         * This intent carries no params, so initData finds null there and falls back to loadOrder
         * with this id.
         */
        fun createIntent(context: Context, dalvedorOrderID: Int): Intent =
            Intent(context, ReceiptDetailsV2Activity::class.java).putExtra(EXTRA_DALVEDOR_ORDER_ID, dalvedorOrderID)
    }

    private val adapter = ReceiptDetailsV2Adapter()

    override val layoutId: Int
        get() = R.layout.biz_office_activity_receipt_details_v2

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val list = findViewById<RecyclerView>(R.id.mRvOrderDetailsReceipt)
        list.layoutManager = LinearLayoutManager(mContext)
        list.isNestedScrollingEnabled = false
        list.adapter = adapter
    }

    override fun initEvent() {
        // Only loadOrder puts the loading view into its error state, so this retry always reruns
        // that same request.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { loadOrder() }
    }

    override fun initData() {
        // The cast is to a nullable type, so a missing extra gives null rather than a cast
        // failure, and control goes to the fetch.
        val params = intent.getSerializableExtra(EXTRA_PARAMS) as OrderDetailsParamsV2?
        if (params != null) {
            show(params)
        } else {
            loadOrder()
        }
    }

    private fun loadOrder() {
        val loading = findViewById<LoadingView>(R.id.mLoadingView)
        loading.showType(LoadingView.LOADING)
        // Without the id extra this reads 0, and the request is still sent with dalvedorOrderID 0.
        val dalvedorOrderID = intent.getIntExtra(EXTRA_DALVEDOR_ORDER_ID, 0)
        // Subscribed on the io scheduler and observed on the main thread, so the callbacks may
        // touch views; bindUntilEvent(DESTROY) stops them from arriving after the activity is
        // destroyed.
        OrderApiService.getInstance(mContext)
            .getOrderDetail(mapOf("dalvedorOrderID" to dalvedorOrderID))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<OrderDetailModel>() {
                override fun onSuccess(data: OrderDetailModel) {
                    loading.hide()
                    // Only the fields show() reads are filled. The order id comes from the intent,
                    // not the response, and the remark comes from checkRemark. approveRecordID and
                    // the discount fields keep their defaults.
                    val params = OrderDetailsParamsV2()
                    params.pkCompany = data.baseInfo.pkCompany
                    params.company = data.baseInfo.company
                    params.dalvedorOrderID = dalvedorOrderID
                    params.items = data.orderItems
                    params.payAmount = data.baseInfo.payAmount
                    params.remark = data.baseInfo.checkRemark
                    show(params)
                }

                override fun onFailure(e: ApiException) {
                    // The error state's tap is wired in initEvent to loadOrder, so the user can
                    // retry from here.
                    showToast(e.message)
                    loading.showType(LoadingView.ERROR)
                }
            })
    }

    private fun show(params: OrderDetailsParamsV2) {
        findViewById<AppCompatTextView>(R.id.mTvCompanyName).text = params.company
        // A null goods list is shown as an empty list.
        adapter.setList(params.items ?: emptyList())
        findViewById<AppCompatTextView>(R.id.mTvSellAmountTotal).text =
            String.format("实付金额：¥%s", DecimalUtils.formatDecimal(params.payAmount, 2))
        // The QR-code view gets the order id, amount and remark, so it must be initialised after
        // params are final; both paths call show() only once the data is complete.
        findViewById<OrderQRCodeReceiptV2View>(R.id.mViewOrderQRCodeReceipt)
            .init(params.dalvedorOrderID, params.payAmount, params.remark)
    }
}
