package com.dalvedor.android.biz.today.trackmanage.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.select.model.Options;

/** One entry of a follow-up filter menu (a city, district, tag, team, colleague or period); the chosen one stands out. */
public final class TrackManageMenuFilterAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {
    public TrackManageMenuFilterAdapter() {
        super(R.layout.biz_today_item_marketing_material_menu, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        holder.setText(R.id.mTvMenu, item.getTitle());
        holder.setTextColor(R.id.mTvMenu, ContextCompat.getColor(getContext(), item.isSelect() ? R.color.color_base_text4 : R.color.color_base_text1));
    }
}
