/*
 * Binds paged remind messages into rows: the avatar loads through GlideUtils, then type name,
 * content and creation time are set, and LoadMoreModule lets further pages be appended. The read
 * state drives the tip view, and one message type also gets a forward-status label.
 */
package com.dalvedor.android.biz.message.message.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.message.R;
import com.dalvedor.android.biz.message.message.model.RemindMessage;
import com.dalvedor.android.biz.widget.RedDotTips;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 *  消息模块 - 提醒消息条目
 */
public final class RemindMessageAdapter
        extends BaseQuickAdapter<RemindMessage.RemindMessageModel, BaseViewHolder>
        implements LoadMoreModule {
    /**
     * Starts empty, with the single remind-message row layout.
     */
    public RemindMessageAdapter() {
        super(R.layout.biz_message_item_remind_message, null);
    }

    /**
     * Each view is set on every bind, including the forward label in both branches, so a recycled
     * row keeps nothing from its last message. For type 8, a zero shareStatus gives 0
     * (View.VISIBLE) and any other value gives 8 (View.GONE).
     */
    @Override
    protected void convert(BaseViewHolder holder, RemindMessage.RemindMessageModel item) {
        //头像
        String resolveUrl = GlideUtils.resolveUrl(item.getHeadPhoto());
        CircleImageView circleImageView = (CircleImageView) holder.itemView
                .findViewById(R.id.mIvIcon);
        // The default avatar is both the placeholder and the error image, so a missing or failed
        // photo still shows an avatar.
        GlideUtils.loadImageWithPlaceholderAndError(getContext(), circleImageView, resolveUrl,
                R.drawable.biz_ic_default_avatar,
                R.drawable.biz_ic_default_avatar);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTitle)).setText(
                item.getTypeName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContent)).setText(
                item.getContent());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(
                item.getCreateTime());
        // unread: -1, read: 0
        ((RedDotTips) holder.itemView.findViewById(R.id.mTvTipCount)).update(
                item.getReadStatus() == 0 ? -1 : 0);
        // forward status is only shown for type 8
        if (item.getType() == 8) {
            ((AppCompatTextView) holder.itemView.findViewById(
                    R.id.mTvForwardStatus)).setVisibility(item.getShareStatus() != 0 ? 8 : 0);
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(
                    R.id.mTvForwardStatus)).setVisibility(View.GONE);
        }
    }
}
