/*
 * Turns a list of strings into a column of buttons, one per entry, and reports the tapped button's
 * index to a single OnItemClickListener, which BottomDialogFragment supplies. The list is taken at
 * construction and never replaced.
 */
package com.dalvedor.android.biz.email.read.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.email.R;

import java.util.List;

public class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.BottomViewHolder> {

    private List<String> items;
    private OnItemClickListener listener;

    public BottomAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public BottomAdapter.BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_email_item_bottom_simple, parent, false);
        return new BottomViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BottomAdapter.BottomViewHolder holder, int position) {
        holder.button.setText(items.get(position));
        // The position captured here is the index passed to the listener, so it matches the entry
        // of items shown on this button.
        holder.button.setOnClickListener(view -> handleItemClick(position, view));
    }

    private void handleItemClick(int position, View view) {
        // The tapped view is not used; only the index goes out.
        listener.onItemClick(position);
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {

        Button button;

        private BottomViewHolder(View itemView) {
            super(itemView);
            this.button = itemView.findViewById(R.id.bt_item_bottom);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
