/*
 * Binds call-rank rows: avatar, rank badge, name, team, formatted talk time, call count, and a
 * like counter whose color and selected state show whether the current user has liked that row.
 * Only the like counter is a child-click target.
 */
package com.dalvedor.android.biz.today.rank.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.display.CallTimeFormatter;
import com.dalvedor.android.biz.today.rank.model.CallRank;

import java.util.Locale;

public class CallRankAdapter extends BaseQuickAdapter<CallRank.CallRankModel, BaseViewHolder> {

    public CallRankAdapter() {
        super(R.layout.biz_today_item_call_rank);

        addChildClickViewIds(R.id.tv_like_count);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRank.CallRankModel item) {
        GlideUtils.loadImageWithPlaceholder(getContext(),
                helper.getView(R.id.iv_avatar),
                item.getAvatarUrl(),
                R.drawable.biz_today_ic_visit_rank_avatar);
        // Ranks 1 to 3 show a medal image and hide the number. Any other rank, including 0 or a
        // negative value, shows the number as text and hides the image. Every branch sets both
        // views because recycled rows keep the previous row's visibility.
        switch (item.getSortValue()) {
            case 1:
                helper.setImageResource(R.id.iv_rank, R.drawable.biz_today_ic_rank_first);
                helper.setVisible(R.id.iv_rank, true);
                helper.setGone(R.id.tv_rank, true);
                break;
            case 2:
                helper.setImageResource(R.id.iv_rank, R.drawable.biz_today_ic_rank_second);
                helper.setVisible(R.id.iv_rank, true);
                helper.setGone(R.id.tv_rank, true);
                break;
            case 3:
                helper.setImageResource(R.id.iv_rank, R.drawable.biz_today_ic_rank_third);
                helper.setVisible(R.id.iv_rank, true);
                helper.setGone(R.id.tv_rank, true);
                break;
            default:
                helper.setText(R.id.tv_rank, String.valueOf(item.getSortValue()));
                helper.setVisible(R.id.tv_rank, true);
                helper.setGone(R.id.iv_rank, true);
        }

        helper.setText(R.id.tv_user_name, item.getDalvedorUserName());
        helper.setText(R.id.tv_team_name, item.getTeamName());
        helper.setText(R.id.tv_call_time, CallTimeFormatter.INSTANCE.formatSeconds(item.getCallTime()));
        helper.setText(R.id.tv_call_count, String.format(Locale.CHINA, "%d通", item.getCallCount()));

        helper.setText(R.id.tv_like_count, String.valueOf(item.getThumbsUpCount()));
        // Status 1 means liked, which gives the red color and the selected state. Any other value
        // gives the dim color and unselected.
        helper.setTextColor(R.id.tv_like_count, ContextCompat.getColor(getContext(), item.getThumbsUpStatus() == 1 ? R.color.color_f33_red : R.color.color_base_text3));
        helper.getView(R.id.tv_like_count).setSelected(item.getThumbsUpStatus() == 1);
    }
}
