/*
 * Acts as the MultiType binder for TimeLineCategory items, so heading rows can sit between other
 * item types in one timeline list. onCreateViewHolder inflates the heading layout and
 * onBindViewHolder copies the title and summary into it.
 */
package com.dalvedor.android.biz.today.rank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.model.TimeLineCategory;
import com.drakeet.multitype.ItemViewBinder;

/**
 * The heading row of a half day in the timeline (上午 / 下午) with its summary.
 */
public final class TimeLineCategoryViewBinder extends ItemViewBinder<TimeLineCategory, TimeLineCategoryViewBinder.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the layout's params are resolved against it.
        return new ViewHolder(inflater.inflate(R.layout.biz_today_item_time_line_category, parent, false));
    }

    /**
     * Both text views are looked up by id on every bind, because the holder keeps no references to
     * them.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, TimeLineCategory item) {
        ((TextView) holder.itemView.findViewById(R.id.mTvCategory)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.mTvSummary)).setText(item.getSummary());
    }

    /**
     * A bare holder that caches no views; binding reaches the text views through itemView.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
