/*
 * Adapter listing a visited store's contacts, one row per StoreUser with name and phone.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.visit

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo

/**
 * 到访门店的联系人：姓名与可拨打的电话
 */
class VisitClueContactAdapter :
    BaseQuickAdapter<CustomerClueDetailInfo.StoreUser, BaseViewHolder>(R.layout.biz_customer_item_visit_clue_contact) {

    init {
        // Registers the phone view so its taps go to the adapter's child-click listener, and the
        // hosting screen decides what a tap does.
        addChildClickViewIds(R.id.mTvCellphone)
    }

    override fun convert(holder: BaseViewHolder, item: CustomerClueDetailInfo.StoreUser) {
        holder.getView<AppCompatTextView>(R.id.mTvContact).text = item.contactor
        holder.getView<AppCompatTextView>(R.id.mTvCellphone).text = item.cellphone
    }
}
