/*
 * Binds each contract to a row: its name followed by its kind in full-width brackets, then its
 * status name.
 */
package com.dalvedor.android.biz.office.ordermanage.orderDetail

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R

/** The order's contracts (paper or electronic) with their status; a tap opens one. */
class ContrastAdapter(layoutResId: Int) :
    BaseQuickAdapter<OrderDetailModel.Contract, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: OrderDetailModel.Contract) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_contract_name).text =
            String.format("%s（%s）", item.contractName, if (item.contractType == 0) "纸质合同" else "电子合同")
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_contract_status).text = item.statusName
    }
}
