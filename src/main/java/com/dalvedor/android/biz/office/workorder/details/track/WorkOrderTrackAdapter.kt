/*
 * Binds each follow-up into one row through BaseQuickAdapter, filling in name, time and text in
 * the list's own order. Any ordering comes from whoever sets the list.
 */
package com.dalvedor.android.biz.office.workorder.details.track

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails

/**
 * A work order's follow-ups, newest first: who, when, what.
 */
class WorkOrderTrackAdapter :
    BaseQuickAdapter<WorkOrderDetails.WorkOrderTrack, BaseViewHolder>(R.layout.biz_office_item_work_order_track) {

    /**
     * Each text is set as stored, with no formatting.
     */
    override fun convert(holder: BaseViewHolder, item: WorkOrderDetails.WorkOrderTrack) {
        holder.setText(R.id.mTvUserName, item.dalvedorUserName)
        holder.setText(R.id.mTvCreateTime, item.createTime)
        holder.setText(R.id.mTvContent, item.description)
    }
}
