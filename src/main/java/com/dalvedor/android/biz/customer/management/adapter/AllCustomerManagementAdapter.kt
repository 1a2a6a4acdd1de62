/*
 * Binds each AllCustomerModel row and registers city, district and phone as child-click views, so
 * the screen's child-click listener receives taps on them. The LoadMoreModule interface enables
 * the adapter's load-more support.
 */
package com.dalvedor.android.biz.customer.management.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.business.customer.company.model.AllCustomer
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R

/**
 * 全部客户一行：城市区县（点选即按其筛选）、公司、联系人与电话，以及按所选时间类型显示的
 * 时间（1 注册时间，2 最近在线，3 最近跟进）
 */
class AllCustomerManagementAdapter :
    BaseQuickAdapter<AllCustomer.AllCustomerModel, BaseViewHolder>(R.layout.biz_customer_item_all_customer_management), LoadMoreModule {
    init {
        addChildClickViewIds(R.id.mTvCity, R.id.mTvDistrict, R.id.mTvCellphone)
    }

    override fun convert(holder: BaseViewHolder, item: AllCustomer.AllCustomerModel) {
        // The city gets a trailing space and the district a leading "- ", so side by side they
        // read "City - District".
        holder.getView<AppCompatTextView>(R.id.mTvCity).text = String.format("%s ", item.city)
        holder.getView<AppCompatTextView>(R.id.mTvDistrict).text = String.format("- %s", item.district)
        holder.getView<AppCompatTextView>(R.id.mTvCompanyName).text = item.company
        holder.getView<AppCompatTextView>(R.id.mTvContact).text = item.companyContactor
        holder.getView<AppCompatTextView>(R.id.mTvCellphone).text = item.companyCellphone
        // timeType chooses the time shown: 2 shows the last online time, 3 the last follow-up
        // time, and any other value, 1 included, falls back to createTime.
        val time = when (item.timeType) {
            2 -> item.lastOnlineTime
            3 -> item.dalvedorLastTrackTime
            else -> item.createTime
        }
        // The chosen time is formatted with DateUtils.DATE_PATTERN.
        holder.getView<AppCompatTextView>(R.id.mTvCreateTime).text = DateUtils.formatDate(time, DateUtils.DATE_PATTERN)
    }
}
