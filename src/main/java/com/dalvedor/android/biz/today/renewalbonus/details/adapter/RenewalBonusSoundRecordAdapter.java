/*
 * Shows each recording of a visit as a single name line in the shared row layout, with the name
 * coloured to mark the one that is playing.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KeyPersonVisitInfo;

/** A recording of the visit by its name; the one playing stands out. */
public final class RenewalBonusSoundRecordAdapter extends BaseQuickAdapter<KeyPersonVisitInfo.SoundRecord, BaseViewHolder> {
    public RenewalBonusSoundRecordAdapter() {
        super(R.layout.biz_today_item_renewal_bonus_line, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, KeyPersonVisitInfo.SoundRecord item) {
        holder.setText(R.id.mTvTitle, item.getName());
        // The colour follows each item's isPlaying flag. Whoever toggles the flag must refresh the
        // row for the change to appear.
        holder.setTextColor(R.id.mTvTitle, ContextCompat.getColor(getContext(), item.isPlaying() ? R.color.color_base_text4 : R.color.color_base_text1));
        // Content and time have no value for a recording, so both are hidden and only the name
        // remains in the shared layout.
        holder.setGone(R.id.mTvContent, true);
        holder.setGone(R.id.mTvTime, true);
    }
}
