/*
 * Binds each follow-up to one row of a fixed item layout, filling the user-name, time and content
 * text views straight from the entry's getters.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.track;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.Track;

/** One row per follow-up of a work order: who, when, what. */
public final class BusinessTrackAdapter extends BaseQuickAdapter<Track, BaseViewHolder> {
    public BusinessTrackAdapter() {
        // Passing null as the initial data starts the adapter with an empty list; rows appear once
        // data is set later.
        super(R.layout.biz_today_item_business_track, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Track track) {
        holder.setText(R.id.mTvUserName, track.getDalvedorUserName());
        holder.setText(R.id.mTvTime, track.getTrackTime());
        holder.setText(R.id.mTvContent, track.getTrackContent());
    }
}
