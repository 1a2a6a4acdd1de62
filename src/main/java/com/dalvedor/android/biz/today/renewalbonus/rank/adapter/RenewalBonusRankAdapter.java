package com.dalvedor.android.biz.today.renewalbonus.rank.adapter;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusRank.RenewalBonusRankModel;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u0002H\u0014\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/today/renewalbonus/rank/adapter/RenewalBonusRankAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/today/renewalbonus/rank/module/RenewalBonusRank$RenewalBonusRankModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "convert", "", "holder", "item", "module-biz-today_release"}, xi = 48)
public final class RenewalBonusRankAdapter extends BaseQuickAdapter<RenewalBonusRankModel, BaseViewHolder> implements LoadMoreModule {
    public RenewalBonusRankAdapter() {
        super(R.layout.biz_today_item_renewal_bonus_rank, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, RenewalBonusRankModel renewalBonusRankModel) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(renewalBonusRankModel, "item");
        // The top three ranks show a medal image, the others show the rank number
        switch (renewalBonusRankModel.getRankNum()) {
            case 1:
                holder.setImageResource(R.id.iv_rank, R.drawable.biz_today_ic_rank_first);
                holder.setVisible(R.id.iv_rank, true);
                holder.setGone(R.id.tv_rank, true);
                break;
            case 2:
                holder.setImageResource(R.id.iv_rank, R.drawable.biz_today_ic_rank_second);
                holder.setVisible(R.id.iv_rank, true);
                holder.setGone(R.id.tv_rank, true);
                break;
            case 3:
                holder.setImageResource(R.id.iv_rank, R.drawable.biz_today_ic_rank_third);
                holder.setVisible(R.id.iv_rank, true);
                holder.setGone(R.id.tv_rank, true);
                break;
            default:
                holder.setText(R.id.tv_rank, String.valueOf(renewalBonusRankModel.getRankNum()));
                holder.setVisible(R.id.tv_rank, true);
                holder.setGone(R.id.iv_rank, true);
                break;
        }
        GlideUtils.loadImageWithPlaceholder(getContext(), (ImageView) holder.getView(R.id.iv_avatar), renewalBonusRankModel.getAvatarUrl(), (int) R.drawable.biz_today_ic_visit_rank_avatar);
        holder.setText(R.id.tv_user_name, renewalBonusRankModel.getDalvedorUserName());
        holder.setText(R.id.tv_team_name, renewalBonusRankModel.getTeamName());
        // Settled entries show the final bonus, the others the estimate
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMoney)).setText(String.valueOf(renewalBonusRankModel.isSettled() ? renewalBonusRankModel.getSettlementBonusTotal() : renewalBonusRankModel.getEstimatedBonusTotal()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMoney)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_0b8_green));
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvMoney)).setImageResource(R.drawable.biz_today_ic_renewal_bonus_money_on);
    }
}
