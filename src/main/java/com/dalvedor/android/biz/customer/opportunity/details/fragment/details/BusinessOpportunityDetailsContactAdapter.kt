/*
 * Binds each contact to a row showing name and role, and exposes the row's call button as a child
 * click, so the host screen's item-child click listener decides what dialing does.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.details

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.opportunity.details.fragment.contact.BusinessOpportunityContact

/**
 * 商机详情里的联系人：姓名、角色与拨号按钮
 */
class BusinessOpportunityDetailsContactAdapter :
    BaseQuickAdapter<BusinessOpportunityContact, BaseViewHolder>(R.layout.biz_customer_item_business_opportunity_details_contact) {
    init {
        // Without this registration, taps on the call button would not reach the adapter's
        // item-child click listener.
        addChildClickViewIds(R.id.mIbContactMakeCall)
    }

    override fun convert(holder: BaseViewHolder, item: BusinessOpportunityContact) {
        holder.getView<AppCompatTextView>(R.id.mTvContactName).text = item.userName
        holder.getView<AppCompatTextView>(R.id.mTvContactRole).text = item.roleName
    }
}
