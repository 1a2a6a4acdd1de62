/*
 * MultiType item binder for a row that reports how many entries are hidden and asks a listener to
 * load more when tapped. The bound Integer is the hidden count, and the listener stored by
 * setOnLoadMoreListener is read when the click happens.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

public final class HandwrittenMoreViewBinder extends ItemViewBinder<Integer, HandwrittenMoreViewBinder.ViewHolder> {
    private OnLoadMoreListener mOnLoadMoreListener;

    @Override
    public HandwrittenMoreViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new HandwrittenMoreViewBinder.ViewHolder(inflater.inflate(com.dalvedor.android.biz.customer.R.layout.biz_customer_item_follow_up_more,
                parent, false));
    }

    @Override
    public void onBindViewHolder(HandwrittenMoreViewBinder.ViewHolder holder, Integer item) {
        int HandwrittenCount = item;
        AppCompatTextView mTvHideCount =
                (AppCompatTextView) holder.itemView.findViewById(
                        com.dalvedor.android.biz.customer.R.id.mTvHideCount);
        // With item 3 the text reads 展开更多（隐藏3条）, the count being placed by %d from the unboxed
        // int.
        String format = String.format("展开更多（隐藏%d条）",
                HandwrittenCount);
        mTvHideCount.setText(format);
        // The listener field is read at click time, so a listener set after binding still receives
        // the tap; with none set, the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Replaces any earlier listener; passing null turns load-more clicks off.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }
}
