/*
 * Binds each MaterialUserData row into the item layout of a list that can load more pages, filling
 * avatar, name, last view time, view count and total duration. convert runs once per bound row
 * and, through setCustomerSign, shows or hides the customer-tag label and its divider from the
 * row's user type code.
 */
package com.dalvedor.android.biz.today.material.materialDetail.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.material.materialDetail.model.MaterialUserData;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MaterialDetailAdapter extends BaseQuickAdapter<MaterialUserData, BaseViewHolder> implements
        LoadMoreModule {
    public MaterialDetailAdapter() {
        // The null second argument starts the adapter with no data, so rows appear only once data
        // is supplied later.
        super(R.layout.biz_today_item_material_detail, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialUserData item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // The avatar is loaded through GlideUtils into the circular image view, using the
        // adapter's context.
        GlideUtils.loadImage(getContext(), ((CircleImageView) holder.itemView.findViewById(R.id.mIvUser)), item.getUserAvatar());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvLastViewTime)).setText(DateUtils.formatDate(StringsKt.replace(item.getLastViewTime(), "/", "-", false)));
        // The label and divider must be set on every bind, because a recycled view keeps the
        // visibility left by its previous row.
        setCustomerSign(holder, item.getDalvedorUserType());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvViewCount)).setText("浏览" + item.getViewCount() + "次");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTotalDuration)).setText(Intrinsics.stringPlus("共计", DateUtils.formatDuration(Long.valueOf(item.getTotalDuration()))));
    }

    private final void setCustomerSign(BaseViewHolder holder, int dalvedorUserType) {
        // Only code 1 shows the tag and divider. For example, code 2 hides both, and an unexpected
        // code such as 7 falls to default and also hides them.
        switch (dalvedorUserType) {
            case 0:
            case 2:
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserType)).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.mViewDivider).setVisibility(View.GONE);
                break;
            case 1:
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserType)).setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.mViewDivider).setVisibility(View.VISIBLE);
                break;
            default:
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserType)).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.mViewDivider).setVisibility(View.GONE);
        }
    }

}
