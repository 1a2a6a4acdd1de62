/*
 * Binds the Today grid. Each TodayItem supplies its icon resource, title and badge count to its
 * cell.
 */
package com.dalvedor.android.biz.today.today.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.today.model.TodayItem;

/**
 * The Today grid: each feature's icon and title, with its badge count when above 0.
 */
public final class TodayItemAdapter extends BaseQuickAdapter<TodayItem, BaseViewHolder> {

    public TodayItemAdapter() {
        // The grid starts with no data; items are supplied later through the adapter.
        super(R.layout.biz_today_item_today, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, TodayItem item) {
        ((ImageView) holder.getView(R.id.mIvIcon)).setImageResource(item.getIcon());
        holder.setText(R.id.mTvName, item.getName());
        TextView badge = holder.getView(R.id.mTvTipCount);
        // The text is set even when the badge is hidden. Setting it on every bind keeps a recycled
        // cell from keeping an old number.
        badge.setText(String.valueOf(item.getTipCount()));
        // A count of 3 shows "3". A count of 0 or below hides the badge.
        badge.setVisibility(item.getTipCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
