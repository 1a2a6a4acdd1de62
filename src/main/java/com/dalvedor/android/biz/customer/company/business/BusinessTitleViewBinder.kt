/*
 * Shows a plain String item in a MultiType list as a group title: onCreateViewHolder inflates the
 * title layout without attaching it to the parent, and onBindViewHolder writes the string into the
 * layout's mTvTitle text view.
 */
package com.dalvedor.android.biz.customer.company.business

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.customer.R
import com.drakeet.multitype.ItemViewBinder

/**
 * 业务列表中的分组标题（一个字符串），如 "手机凌云订单"
 */
class BusinessTitleViewBinder : ItemViewBinder<String, BusinessTitleViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.biz_customer_item_business_title, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        /**
         * The text view is looked up again on every bind because the holder keeps no reference to
         * it.
         */
        holder.itemView.findViewById<TextView>(R.id.mTvTitle).text = item
    }
}
