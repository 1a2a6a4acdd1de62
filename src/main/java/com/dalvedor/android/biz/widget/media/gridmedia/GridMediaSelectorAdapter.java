/*
 * Holds a mutable list of picked media for a RecyclerView grid. When an add listener exists and
 * the count is below maxCount, it appends an add tile after the last item. Positions 0 to size-1
 * map straight to items, and position size is the add tile. Binding gives the add tile its icon
 * and click handler, or gives a media item a delete control, a play badge for type 2 and a Glide
 * thumbnail. Delete removes the item at the holder's current position and tells the listener; a
 * tap goes to the listener or, without one, opens a preview or video player.
 */
package com.dalvedor.android.biz.widget.media.gridmedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;
import com.dalvedor.android.biz.widget.media.gridmedia.contract.OnAddClickListener;
import com.dalvedor.android.biz.widget.media.gridmedia.contract.OnMediaItemClickListener;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity;
import com.dalvedor.android.biz.widget.video.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of selected pictures and videos with an optional add button.
 * Items can be previewed and deleted.
 */
public class GridMediaSelectorAdapter extends  RecyclerView.Adapter {

    /**
     * Both view types inflate the same layout in createItemViewHolder; they differ only in how
     * bindViewHolder fills it.
     */
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_ADD = 1;

    private final LayoutInflater inflater;
    private final Context context;
    private final OnAddClickListener addClickListener;

    private OnMediaItemClickListener itemClickListener;
    /**
     * setItems stores the caller's list itself and getItems returns this list as is, so edits made
     * through either reference change what the grid shows.
     */
    private List<IGridMedia> items = new ArrayList<>();
    /**
     * Limits only when the add tile disappears; addItem and addItems do not check it.
     */
    private int maxCount = 9;

    public GridMediaSelectorAdapter(Context context, OnAddClickListener listener) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addClickListener = listener;// may be null, then no add button is shown

    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setItemClickListener(OnMediaItemClickListener listener) {

        this.itemClickListener = listener;
    }

    public void addItems(List<? extends IGridMedia> itemList) {
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    public void addItem(IGridMedia item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItems(List<IGridMedia> itemList) {
        items = itemList;
        notifyDataSetChanged();
    }

    public List<IGridMedia> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
          // For example, with maxCount 9 and a listener, 4 items give 5 positions (the tile at
          // position 4). With 9 items there are 9 positions and no tile.
          if (items.size() < maxCount) {
            return items.size() + (addClickListener == null ? 0 : 1);
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (isAddButtonPosition(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }


    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.biz_item_grid_media, parent, false);
        return new ViewHolder(view);
    }


    private boolean isAddButtonPosition(int position) {

        // When items reach maxCount, getItemCount equals the size, so this position is never bound
        // and the tile stays hidden.
        return position == items.size() && addClickListener != null;
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {

        // Holders are recycled between both types, so each branch sets the visibility of all three
        // views again.
        if (getItemViewType(position) == TYPE_ADD) {

            holder.ivImage.setImageResource(R.drawable.biz_ic_upload_file);
            // The listener is non-null here, because the add tile only exists when
            // addClickListener was given.
            holder.ivImage.setOnClickListener(this::onAddClicked);
            holder.llDelete.setVisibility(View.INVISIBLE);
            holder.ivVideoPlay.setVisibility(View.GONE);


        } else {
            IGridMedia item = items.get(position);
            holder.llDelete.setVisibility(View.VISIBLE);
            // The item is captured at bind time, but the position is read again at click time from
            // the holder.
            holder.llDelete.setOnClickListener(arg0 -> onDeleteClicked(holder, item, arg0));

            if (item.getType() == 2) {
                holder.ivVideoPlay.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideoPlay.setVisibility(View.GONE);
            }

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6f6f6_white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);


            GlideUtils.loadImageWithOptions(context, holder.ivImage, item.getPath(), options);
            holder.itemView.setOnClickListener(v->onItemClicked(holder,v));

        }
    }

    private void onAddClicked(View view) {
        addClickListener.onAddClick();
    }


    private void onDeleteClicked(final ViewHolder holder, IGridMedia item, View arg0) {

        // Earlier deletions shift positions, so the bind-time index can be stale. NO_POSITION
        // means the holder is being removed or is not bound, and then the click is ignored.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION)
            return;

        // The listener learns of the removed item before it leaves the list.
        if (itemClickListener != null) {
            itemClickListener.onMediaSelected(item);
        }

        // The removal is announced, then the views that shifted up are rebound so their contents
        // stay in sync.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }


    private void onItemClicked(final ViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        // A set listener takes over taps entirely; the built-in preview only runs when there is
        // none.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, v);
        } else if (position != RecyclerView.NO_POSITION) {
            previewItem(position);
        }

    }

    private void previewItem(int position) {

        // Builds the same images-only list as the display adapter and matches the tapped image by
        // path. For example, [video, image X, image Y] with Y tapped gives index 1.
        IGridMedia item = getItems().get(position);
        if (item.getType() == 1) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            int curImageIndex = 0;
            for (IGridMedia i : getItems()) {
                if (i.getType() == 1) {
                    imageInfoList.add(new ImageInfo(i.getPath()));
                    if (i.getPath().equals(item.getPath())) {
                        curImageIndex = imageInfoList.size() - 1;
                    }
                }
            }

            ImagePreviewActivity.start(context, imageInfoList, curImageIndex);
        } else if (item.getType() == 2) {
            VideoPlayer.Companion.create()
                    .setTitle("")
                    .setUrl(item.getPath())
                    .play(context);
        }
    }


    /**
     * Caches the image, play badge and delete views of biz_item_grid_media so binding does not
     * look them up each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        ImageView ivVideoPlay;
        LinearLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivVideoPlay = itemView.findViewById(R.id.iv_video_play);
            llDelete = itemView.findViewById(R.id.ll_delete);


        }


    }
}
