/*
 * Shows a list of image paths loaded with Glide, in either editable or read-only mode. In editable
 * mode the adapter adds a trailing add-button slot, and a click on it posts a ReimburseEvent on
 * the default EventBus. Image cells carry a delete button whose click passes the view and its
 * position to the ViewClickCallback set through setClickListener. In read-only mode every cell is
 * an image cell and the delete buttons are hidden.
 */
package com.dalvedor.android.biz.office.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvedor.android.biz.callback.ViewClickCallback;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.reimbursement.event.ReimburseEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> imagePaths;
    private LayoutInflater inflater;
    /**
     * The constructor always overwrites this default, so the mode is fixed when the adapter is
     * created.
     */
    private boolean editable = true;
    private ViewClickCallback listener;

    public RecordImageAdapter(Context context, List<String> imagePaths, boolean editable) {
        this.context = context;
        this.imagePaths = imagePaths;
        inflater = LayoutInflater.from(context);
        this.editable = editable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In read-only mode every cell is an image cell, whatever viewType is.
        if (!editable) {
            View view = inflater.inflate(R.layout.biz_office_item_common_image_delete, parent, false);
            return new ImageHolder(view);
        }
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.biz_office_common_add_image, parent, false);
            return new AddImageHolder(view);
        } else {
            View view = inflater.inflate(R.layout.biz_office_item_common_image_delete, parent, false);
            return new ImageHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            AddImageHolder addHolder = (AddImageHolder) holder;
            // A static method reference holds no holder state, so reattaching it on every bind is
            // harmless.
            addHolder.addButton.setOnClickListener(RecordImageAdapter::postAddClick);
        } else {
            String path = imagePaths.get(position);
            ImageHolder imageHolder = (ImageHolder) holder;
            // centerCrop scales the image to fill the view and crops any overflow.
            Glide.with(context).load(path).apply(new RequestOptions().centerCrop()).into(imageHolder.image);
        }
    }

    private static void postAddClick(View view) {
        EventBus.getDefault().post(new ReimburseEvent(-2, "image"));
    }

    @Override
    public int getItemCount() {
        // For example, 3 paths give 3 cells when read-only and 4 cells when editable.
        if (!editable) {
            return imagePaths == null ? 0 : imagePaths.size();
        } else {
            // one extra slot for the "add image" button
            return imagePaths == null ? 1 : imagePaths.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!editable) {
            return 0;
        } else {
            // The add slot is the position just past the last path. With 2 paths, positions 0 and
            // 1 are images and position 2 is the add button.
            if (position == imagePaths.size()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    class AddImageHolder extends RecyclerView.ViewHolder {
        ImageView addButton;

        public AddImageHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.commonAddImage);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView deleteButton;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.commonImage);
            deleteButton = itemView.findViewById(R.id.commonImageDelete);
            // The inner holder reads the adapter's editable flag. INVISIBLE hides the button but
            // keeps its space in the layout.
            if (!editable) {
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(this::onDeleteClicked);
            }
        }

        private void onDeleteClicked(View view) {
            if (listener != null) {
                // The listener and the layout position are both read at click time. A listener set
                // after the holders exist is still used, and the position matches the current
                // layout.
                listener.setOnClickListener(view, getLayoutPosition());
            }
        }
    }

    public void setClickListener(ViewClickCallback listener) {
        this.listener = listener;
    }
}
