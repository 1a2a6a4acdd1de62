/*
 * Binds one contact-friend record to each row. The status code becomes text through the shared
 * status utility's V2 mapping, and the recorder's name and the update time share a second text
 * view, separated by two spaces.
 */
package com.dalvedor.android.biz.customer.clue.details.wxrecord

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.WechatStatusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.wxrecord.model.CustomerClueContactWechatRecord

/**
 * 微信好友记录：状态、记录人与时间，可编辑或删除
 */
class CustomerClueContactWechatAdapter :
    BaseQuickAdapter<CustomerClueContactWechatRecord, BaseViewHolder>(R.layout.biz_customer_item_customer_clue_contact_wechat) {

    init {
        // Registering these ids sends taps on the edit and delete views to the adapter's
        // child-click listener, apart from the row's own item click.
        addChildClickViewIds(R.id.mTvEdit, R.id.mTvDelete)
    }

    override fun convert(holder: BaseViewHolder, item: CustomerClueContactWechatRecord) {
        holder.getView<AppCompatTextView>(R.id.mTvStatus).text = WechatStatusUtils.INSTANCE.getWechatStatusTextByStatusV2(item.status)
        holder.getView<AppCompatTextView>(R.id.mTvUserName).text = String.format("%s  %s", item.dalvedorUserName, item.updateTime)
    }
}
