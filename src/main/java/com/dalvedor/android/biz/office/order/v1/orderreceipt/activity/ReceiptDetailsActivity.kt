/*
 * Shows the receipt details for a set of orders passed in through an OrderDetailsParams extra
 * built by createIntent. initView sets up the order list. initData then fills the list, the paid
 * total and the company name from the params. It hands the task key, amount and orders to the QR
 * code receipt view, or closes with an error toast when the task key or order list is missing.
 * Activity results are passed on to that QR view.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.base.BaseReceiptDetailsActivity
import com.dalvedor.android.biz.office.order.v1.base.view.OrderQRCodeReceiptView
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.ReceiptDetailsAdapter
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams

class ReceiptDetailsActivity : BaseReceiptDetailsActivity() {

    override val layoutId: Int
        get() = R.layout.biz_office_activity_receipt_details

    /**
     * Created in initView and used by initData, so initView must run first.
     */
    private lateinit var mAdReceiptDetails: ReceiptDetailsAdapter

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.mRvOrderDetailsReceipt).apply {
            layoutManager = LinearLayoutManager(mContext)
            // Lets the list scroll with the surrounding layout instead of on its own.
            isNestedScrollingEnabled = false
            mAdReceiptDetails = ReceiptDetailsAdapter()
            adapter = mAdReceiptDetails
        }

    }

    override fun initData() {
        // The cast fails if the activity was started without an extra built by createIntent.
        val params = intent.getSerializableExtra(EXTRA_ORDER_DETAILS_PARAMS) as OrderDetailsParams

        mAdReceiptDetails.setList(params.orderList)
        findViewById<AppCompatTextView>(R.id.mTvSellAmountTotal).text =
            "实付金额：¥${DecimalUtils.formatDecimal(params.sellAmount!!, 2)}"
        findViewById<AppCompatTextView>(R.id.mTvCompanyName).text = params.company

        // An empty or null task key, or a null order list, ends the screen, and the list and texts
        // above are already set by then.
        if (TextUtils.isEmpty(params.pkOrderTask) || params.orderList == null) {
            showToast("数据错误")
            finish()
        } else {
            findViewById<OrderQRCodeReceiptView>(R.id.mViewOrderQRCodeReceipt).setData(
                params.pkOrderTask!!,
                params.sellAmount!!,
                0,
                params.orderList!!
            )
        }
    }

    override fun initEvent() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result that reaches the activity is handed to the QR view after the base class has
        // seen it.
        findViewById<OrderQRCodeReceiptView>(R.id.mViewOrderQRCodeReceipt).onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    companion object {

        /**
         * Key shared by createIntent and initData, and both must use it for the params to arrive.
         */
        private const val EXTRA_ORDER_DETAILS_PARAMS = "extraOrderDetailsParams"

        @JvmStatic
        fun createIntent(context: Context, params: OrderDetailsParams) =
            Intent(context, ReceiptDetailsActivity::class.java).apply {
                putExtra(EXTRA_ORDER_DETAILS_PARAMS, params)
            }

    }

}
