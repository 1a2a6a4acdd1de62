/*
 * Shows each attachment of an opportunity log as a row. Each row shows only the attachment's file
 * name; the path field is not used when binding.
 */
package com.dalvedor.android.biz.customer.company.task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail

/**
 * 商机日志的附件：文件名，点开查看
 */
class OpportunityFileAdapter : BaseQuickAdapter<OpportunityDetail.OpportunityFile, BaseViewHolder>(R.layout.biz_customer_item_opportunity_file) {
    override fun convert(holder: BaseViewHolder, item: OpportunityDetail.OpportunityFile) {
        holder.setText(R.id.mTvFileName, item.fileName)
    }
}
