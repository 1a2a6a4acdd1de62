package com.dalvedor.android.biz.today.todaytask.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.select.model.Options;

/** The rows of a task filter menu: each option's title, the chosen one in the primary colour. */
public final class TodayTaskFilterAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {

    public TodayTaskFilterAdapter() {
        super(R.layout.biz_today_item_today_task_filter);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        holder.setText(R.id.mTvTitle, item.getTitle());
        holder.setTextColor(R.id.mTvTitle, ContextCompat.getColor(getContext(),
                item.isSelect() ? R.color.colorPrimary : R.color.color_000_black));
    }
}
