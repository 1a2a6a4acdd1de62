/*
 * Shows each option's title in a single text view; seats and prices appear only if they are
 * already part of the title, since no other field of the option is read.
 */
package com.dalvedor.android.biz.office.order.v2.goods.member.level

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.widget.select.model.Options

/** The membership levels with their seats (and prices), one a row. */
class MemberLevelNumberAdapter :
    BaseQuickAdapter<Options, BaseViewHolder>(R.layout.biz_office_item_member_level_number) {

    override fun convert(holder: BaseViewHolder, item: Options) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = item.title
    }
}
