/*
 * Provides two-line text rows for the comprehensive-business list. The abstract base binder
 * inflates one shared layout and, on each bind, fills the title view from title(item) and the
 * content view from content(item). The three subclasses only supply those two strings, for
 * software-naming accounts, corporate-website accounts and orders. Start and end dates are
 * formatted with DateUtils.DATE_FORMAT and joined with " ~ ", after a line break, so the date
 * range sits on the content's second line.
 */
package com.dalvedor.android.biz.customer.company.business.comprehensive.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.business.comprehensive.model.ComprehensiveBusiness
import com.drakeet.multitype.ItemViewBinder

/** 综合业务的一行：标题与内容两行文字 */
abstract class BusinessTextViewBinder<T> : ItemViewBinder<T, BusinessTextViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.biz_customer_item_business_text, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: T) {
        /**
         * Both strings are rebuilt on every bind, so title and content should depend only on the
         * item passed in.
         */
        holder.itemView.findViewById<TextView>(R.id.mTvTitle).text = title(item)
        holder.itemView.findViewById<TextView>(R.id.mTvContent).text = content(item)
    }

    abstract fun title(item: T): String
    abstract fun content(item: T): String
}

/** 软件冠名账号 */
class SoftwareNamedAccountViewBinder : BusinessTextViewBinder<ComprehensiveBusiness.SoftwareNamedAccount>() {
    /**
     * The status text is shown in square brackets after the company name, separated by two spaces.
     */
    override fun title(item: ComprehensiveBusiness.SoftwareNamedAccount) = "软件冠名：${item.company}  [${item.statusText}]"
    override fun content(item: ComprehensiveBusiness.SoftwareNamedAccount) =
        "启动页：${item.startPage}\n${DateUtils.formatDate(item.startTime, DateUtils.DATE_FORMAT)} ~ ${DateUtils.formatDate(item.endTime, DateUtils.DATE_FORMAT)}"
}

/** 公司官网账号 */
class CorporateWebsitesAccountViewBinder : BusinessTextViewBinder<ComprehensiveBusiness.CorporateWebsitesAccount>() {
    override fun title(item: ComprehensiveBusiness.CorporateWebsitesAccount) = "公司官网：${item.company}  [${item.statusText}]"
    /**
     * The version text comes first, then the progress name, with the date range on the next line.
     */
    override fun content(item: ComprehensiveBusiness.CorporateWebsitesAccount) =
        "${item.versionText}  进度：${item.rateOfProgressName}\n${DateUtils.formatDate(item.startTime, DateUtils.DATE_FORMAT)} ~ ${DateUtils.formatDate(item.endTime, DateUtils.DATE_FORMAT)}"
}

/** 综合业务订单 */
class ComprehensiveOrderViewBinder : BusinessTextViewBinder<ComprehensiveBusiness.Order>() {
    override fun title(item: ComprehensiveBusiness.Order) = "${item.orderTypeText}  ${item.orderID}"
    /**
     * The content reads owner, pay type, amount from DecimalUtils.formatDouble with 2, month count
     * followed by 月, and then the deal date on its own line.
     */
    override fun content(item: ComprehensiveBusiness.Order) =
        "${item.ownerName}  ${item.payType} ${DecimalUtils.formatDouble(item.amount, 2)} ${item.monthCount}月\n${DateUtils.formatDate(item.dealTime, DateUtils.DATE_FORMAT)}"
}
