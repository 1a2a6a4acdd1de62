/*
 * Binds one paid customer to each list row, and LoadMoreModule lets the host page in more rows.
 * The location reads "[city-district]", so city A and district B give "[A-B]". The business line
 * joins the business name and the pay time with two spaces. Only transferStatus 1 shows as handed
 * over; 0 and any other code show as awaiting handover.
 */
package com.dalvedor.android.biz.customer.pay

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.pay.model.PayCustomer

/**
 * 已付款客户一行：城市区县、公司、联系人与电话、付款业务与时间、交接状态
 */
class PayCustomerAdapter : BaseQuickAdapter<PayCustomer.PayCustomerModel, BaseViewHolder>(R.layout.biz_customer_item_pay_customer), LoadMoreModule {
    init {
        // Registers the phone view so that taps on it reach the host through the adapter's
        // child-click listener.
        addChildClickViewIds(R.id.mTvCellphone)
    }

    override fun convert(holder: BaseViewHolder, item: PayCustomer.PayCustomerModel) {
        holder.getView<AppCompatTextView>(R.id.mTvCity).text = String.format("[%s-%s]", item.city, item.district)
        holder.getView<AppCompatTextView>(R.id.mTvCompany).text = item.company
        holder.getView<AppCompatTextView>(R.id.mTvContact).text = item.contact
        holder.getView<AppCompatTextView>(R.id.mTvCellphone).text = item.cellphone
        holder.getView<AppCompatTextView>(R.id.mTvBusiness).text = String.format("%s  %s", item.businessName, item.payTime)
        holder.getView<AppCompatTextView>(R.id.mTvTransferStatus).text = if (item.transferStatus == 1) "已交接" else "待交接"
    }
}
