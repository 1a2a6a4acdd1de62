/*
 * Lists a company's orders, one row each with the order and business names and the creation time,
 * and marks the row whose model has isSelect set.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.relatedorder

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R

/**
 * 公司订单列表，选中的订单高亮
 */
class BusinessOpportunityRelatedOrderAdapter :
    BaseQuickAdapter<CompanyOrder.Order, BaseViewHolder>(R.layout.biz_customer_item_business_opportunity_related_order) {
    override fun convert(holder: BaseViewHolder, item: CompanyOrder.Order) {
        holder.getView<AppCompatTextView>(R.id.mTvOrderName).apply {
            text = String.format("%s  %s", item.orderName, item.businessName)
            // Set on every bind so a recycled row never keeps another order's selected state;
            // changing a selection means updating isSelect and rebinding.
            isSelected = item.isSelect
        }
        holder.getView<AppCompatTextView>(R.id.mTvCreateTime).text = item.createTime
    }
}
