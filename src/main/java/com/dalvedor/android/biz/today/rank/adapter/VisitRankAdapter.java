/*
 * Renders visit-ranking rows. Each row shows an avatar with a placeholder, a rank as a medal image
 * for places one to three or as plain text otherwise, user and team names, the visit count and the
 * like count. The like count is colored and marked selected from the like status. Taps on the like
 * count go to the adapter's child-click listener.
 */
package com.dalvedor.android.biz.today.rank.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.model.VisitRank;

public class VisitRankAdapter extends BaseQuickAdapter<VisitRank.VisitRankModel, BaseViewHolder> {
  public VisitRankAdapter() {
    super(R.layout.biz_today_item_visit_rank);
    // Registering the like-count id lets listeners set on the adapter receive taps on that view
    // separately from row clicks.
    addChildClickViewIds(R.id.tv_like_count);
  }

  @Override
  protected void convert(BaseViewHolder helper, VisitRank.VisitRankModel item) {
    GlideUtils.loadImageWithPlaceholder(getContext(), (ImageView) helper.getView(R.id.iv_avatar),
        item.getAvatarUrl(), R.drawable.biz_today_ic_visit_rank_avatar);


    // Every branch sets both rank views, because rows are recycled and a row that last showed a
    // medal must hide it. For example, 7 shows the text "7" and hides the image.
    switch (item.getSortValue()){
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
    helper.setText(R.id.tv_visit_count, String.valueOf(item.getVisitCount()));
    helper.setText(R.id.tv_like_count, String.valueOf(item.getThumbsUpCount()));
    // Only a status of 1 counts as liked: red text and selected state. Any other value gets the
    // default text color and is unselected.
    helper.setTextColor(R.id.tv_like_count,
        item.getThumbsUpStatus() == 1 ? ContextCompat.getColor(getContext(), R.color.color_f33_red) : ContextCompat.getColor(getContext(), R.color.color_base_text3));
    helper.getView(R.id.tv_like_count).setSelected(item.getThumbsUpStatus() == 1);

  }
}
