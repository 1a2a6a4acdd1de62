/*
 * Binds each receipt record to a row of payment method, amount and time. Only the amount is
 * reformatted; method and time show as received.
 */
package com.dalvedor.android.biz.office.ordermanage.orderDetail

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R

/** The payments received for the order: how, how much and when. */
class CollectionAdapter(layoutResId: Int) :
    BaseQuickAdapter<OrderDetailModel.ReceiptRecord, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: OrderDetailModel.ReceiptRecord) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_pay_method).text = item.payMethod
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_collection_amount).text =
            String.format("¥%s", DecimalUtils.formatDecimal(item.amount, 2))
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_collection_time).text = item.payTime
    }
}
