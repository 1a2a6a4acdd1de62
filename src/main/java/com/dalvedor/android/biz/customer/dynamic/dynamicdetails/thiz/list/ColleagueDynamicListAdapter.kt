/*
 * Fills each row of the colleague dynamic list from one VisitorDynamic record: avatar, display
 * name, last viewed material and its sharer, view count, total browse duration, last view time and
 * a red-dot badge. BaseQuickAdapter calls convert once per bound row, and convert reads only that
 * item, the adapter's context and DynamicCache. LoadMoreModule adds paged loading to the list.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.list

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.DynamicCache
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamic
import com.dalvedor.android.biz.widget.RedDotTips
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 同事动态列表适配器
 */
class ColleagueDynamicListAdapter :
    BaseQuickAdapter<VisitorDynamic, BaseViewHolder>(R.layout.biz_customer_item_colleague_dynamic),
    LoadMoreModule {
    init {
        // Registering the id makes taps on mTvMatch go to the adapter's child-click listener with
        // the row position.
        addChildClickViewIds(R.id.mTvMatch)
    }

    override fun convert(holder: BaseViewHolder, item: VisitorDynamic) {
        val ivVisitor = holder.itemView.findViewById<CircleImageView>(R.id.mIvVisitor)
        GlideUtils.loadImage(context, ivVisitor, item.userAvatar)

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVisitorName).text =
            getDisplayName(item)

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvRecentlyBrowsed).text =
            item.lastView.materialName

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSharer).text =
            item.lastView.shareUserName

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvBrowseCount).text =
            "浏览${item.viewCount}次"

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvBrowseTime).text =
            "共计${DateUtils.formatDuration(item.totalDuration)}"

        // The stored time gets ":00" appended before DateUtils.formatDate sees it, so a value
        // ending "10:30" is passed as "10:30:00".
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvBrowsingTime).text =
            DateUtils.formatDate(item.lastView.viewTime + ":00")

        // The badge comes from DynamicCache, looked up by this row's user id on every bind.
        holder.itemView.findViewById<RedDotTips>(R.id.mTvTipCount).update(
            DynamicCache.INSTANCE.getVisitorItem(
                context,
                item.userID
            )
        )
    }

    /** WeChat users share one generic name, so the first characters of the user id are appended. */
    private fun getDisplayName(dynamic: VisitorDynamic): String {
        // Only an exact match gets the suffix; userID needs at least five characters or substring
        // throws, and id "a1b2c3d4" gives 微信用户a1b2c.
        return if (dynamic.userName == "微信用户") {
            "${dynamic.userName}${dynamic.userID.substring(0, 5)}"
        } else {
            dynamic.userName
        }
    }
}
