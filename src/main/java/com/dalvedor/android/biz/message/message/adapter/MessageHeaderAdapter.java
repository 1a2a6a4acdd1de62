/*
 * Binds each MessageHeaderItem into a header row: icon, title, content and creation time are set,
 * and then the item's id decides which red-dot view carries the tip count. The ids are the ones
 * MessageHeaderItemID defines and MessageHeaderItemData assigns.
 */
package com.dalvedor.android.biz.message.message.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.message.R;
import com.dalvedor.android.biz.message.message.common.MessageHeaderItemID;
import com.dalvedor.android.biz.message.message.model.MessageHeaderItem;
import com.dalvedor.android.biz.widget.RedDotTips;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 *  消息模块 - 消息页头部消息条目
 */
public final class MessageHeaderAdapter
        extends BaseQuickAdapter<MessageHeaderItem, BaseViewHolder> {
    /**
     * Every item uses the same row layout, and there is no initial list, so rows appear only once
     * data is set.
     */
    public MessageHeaderAdapter() {
        super(R.layout.biz_message_item_message_header, null);
    }

    /**
     * Every view is set on each call because a recycled row still shows the last item bound to it.
     */
    @Override
    protected void convert(BaseViewHolder holder, MessageHeaderItem item) {
        View view = holder.itemView;
        ((CircleImageView) view.findViewById(R.id.mIvIcon)).setImageResource(
                item.getIcon());
        View view2 = holder.itemView;
        ((AppCompatTextView) view2.findViewById(R.id.mTvTitle)).setText(item.getTitle());
        View view3 = holder.itemView;
        ((AppCompatTextView) view3.findViewById(R.id.mTvContent)).setText(
                item.getContent());
        View view4 = holder.itemView;
        ((AppCompatTextView) view4.findViewById(R.id.mTvCreateTime)).setText(
                item.getCreateTime());
        //邮件消息
        if (item.getId() == MessageHeaderItemID.EMAIL) {
            // For the email row, the count badge is shown, the dot is hidden, and the tip count is
            // written into the badge.
            View view5 = holder.itemView;
            ((RedDotTips) view5.findViewById(R.id.mTvTipCount)).setVisibility(View.VISIBLE);
            View view6 = holder.itemView;
            ((RedDotTips) view6.findViewById(R.id.mTvTipDot)).setVisibility(View.GONE);
            View view7 = holder.itemView;
            ((RedDotTips) view7.findViewById(R.id.mTvTipCount)).update(item.getTipCount());
        }
        //客户动态
        if (item.getId() == MessageHeaderItemID.DYNAMIC) {
            // For the dynamic row, the badge is hidden and the tip count goes to the dot view
            // instead.
            View view8 = holder.itemView;
            ((RedDotTips) view8.findViewById(R.id.mTvTipCount)).setVisibility(View.GONE);
            View view9 = holder.itemView;
            ((RedDotTips) view9.findViewById(R.id.mTvTipDot)).setVisibility(View.VISIBLE);
            View view10 = holder.itemView;
            ((RedDotTips) view10.findViewById(R.id.mTvTipDot)).update(item.getTipCount());
        }
    }
}
