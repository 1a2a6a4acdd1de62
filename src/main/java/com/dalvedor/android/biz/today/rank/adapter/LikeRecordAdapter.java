/*
 * Binds like-record rows with the liker's avatar, name, team and the creation time as relative
 * text from RelativeTime.formatTimeAgo.
 */
package com.dalvedor.android.biz.today.rank.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.display.RelativeTime;
import com.dalvedor.android.biz.today.rank.model.LikeRecord;

public class LikeRecordAdapter extends BaseQuickAdapter<LikeRecord, BaseViewHolder> {

    public LikeRecordAdapter() {
        super(R.layout.biz_today_item_like_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeRecord item) {
        GlideUtils.loadImageWithPlaceholder(getContext(),
                helper.getView(R.id.iv_avatar),
                item.getAvatarUrl(),
                R.drawable.biz_today_ic_visit_rank_avatar);

        helper.setText(R.id.tv_user_name, item.getDalvedorUserName());
        helper.setText(R.id.tv_team_name, item.getTeamName());
        helper.setText(R.id.tv_create_time, RelativeTime.formatTimeAgo(item.getCreateTime()));
    }
}
