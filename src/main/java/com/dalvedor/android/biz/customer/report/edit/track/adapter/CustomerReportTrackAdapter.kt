/*
 * Binds each processing record of a report to one row of the track item layout. The row shows the
 * record's content, handler name and time as plain text.
 */
package com.dalvedor.android.biz.customer.report.edit.track.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.report.edit.thiz.model.CustomerReportDetails

/**
 * 报备的处理记录
 */
class CustomerReportTrackAdapter :
    BaseQuickAdapter<CustomerReportDetails.ReportTrack, BaseViewHolder>(R.layout.biz_customer_item_customer_report_track) {
    /**
     * Each field is set exactly as received, so the time string is shown unformatted.
     */
    override fun convert(holder: BaseViewHolder, item: CustomerReportDetails.ReportTrack) {
        holder.setText(R.id.mTvTrackContent, item.content)
        holder.setText(R.id.mTvTrackUser, item.dalvedorUserName)
        holder.setText(R.id.mTvTrackTime, item.createTime)
    }
}
