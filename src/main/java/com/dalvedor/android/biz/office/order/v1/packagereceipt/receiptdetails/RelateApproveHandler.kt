package com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException

/** Links a receipt to its approval record; the receipt shows the same whether it succeeds or not. */
class RelateApproveHandler : RespHandler<Any>() {
    override fun onSuccess(data: Any) {
    }

    override fun onFailure(e: ApiException) {
        e.printStackTrace()
    }
}
