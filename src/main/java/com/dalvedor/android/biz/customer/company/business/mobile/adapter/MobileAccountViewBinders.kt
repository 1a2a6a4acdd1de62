/*
 * MultiType binders for the mobile demo account section. MobileAccountViewBinder draws one account
 * as two text lines and passes a tap to the lambda set through setOnItemClickListener.
 * MobileAccountLoadMoreViewBinder draws a "more" row that, when tapped, opens
 * MobileOrderSearchActivity in account mode for the pkCompany given to its constructor.
 */
package com.dalvedor.android.biz.customer.company.business.mobile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.business.mobile.activity.MobileOrderSearchActivity
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileAccountLoadMore
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser
import com.drakeet.multitype.ItemViewBinder

/**
 * 手机示例账号的一行：账号、手机绑定与到期时间；点一行交给 setOnItemClickListener 给的处理
 */
class MobileAccountViewBinder : ItemViewBinder<MobileUser.Account, MobileAccountViewBinder.ViewHolder>() {
    /**
     * Null until setOnItemClickListener is called; because of the safe call, taps before then do
     * nothing.
     */
    private var listener: ((MobileUser.Account) -> Unit)? = null
    var accountCount = 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(listener: (MobileUser.Account) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.biz_customer_item_business_text, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: MobileUser.Account) {
        holder.itemView.findViewById<TextView>(R.id.mTvTitle).text = "手机示例：${item.userName}  ${item.cellphone}"
        // Only isBind equal to 1 reads as bound; any other value, including the default 0, reads
        // as not bound.
        holder.itemView.findViewById<TextView>(R.id.mTvContent).text =
            "${if (item.isBind == 1) "已绑定手机" else "未绑定手机"}  结束时间：${DateUtils.formatDate(item.endTime, DateUtils.DATE_FORMAT)}"
        // The click listener is set again on each bind, so a recycled view reports the item it now
        // shows.
        holder.itemView.setOnClickListener { listener?.invoke(item) }
    }
}

/**
 * 手机示例账号多于 10 个时的 "查看更多"：打开账号与订单的查询页（账号）
 */
class MobileAccountLoadMoreViewBinder(private val pkCompany: String) :
    ItemViewBinder<MobileAccountLoadMore, MobileAccountLoadMoreViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.biz_customer_item_mobile_load_more, parent, false))

    /**
     * The item's contents are never read; only its place in the list decides where the row
     * appears.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: MobileAccountLoadMore) {
        holder.itemView.setOnClickListener {
            it.context.startActivity(MobileOrderSearchActivity.searchIntentBuilder.createAccountIntent(it.context, pkCompany))
        }
    }
}
