/*
 * Shows a plain string item as a section title row in a MultiType list. It inflates the category
 * layout, keeps its text view in the holder and writes the string into it on each bind.
 */
package com.dalvedor.android.biz.office.office.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dalvedor.android.biz.office.R;

/**
 * The title row above each Office grid section ("客户办公", "内部办公").
 */
public final class OfficeCategoryViewBinder extends ItemViewBinder<String, OfficeCategoryViewBinder.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(inflater.inflate(R.layout.biz_office_item_office_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, String item) {
        holder.title.setText(item);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mTvCategory);
        }
    }
}
