/*
 * Binds attachments to grid cells, picks a preview from each URL's file extension, and lets the
 * user delete an entry. createAccessoryViewHolder inflates each cell and records the parent's
 * context, which bindItem later uses for loading, so a holder must be created before any bind.
 * bindItem loads an image, video frame or type icon and wires the cell's delete control to
 * removeItem, which edits the constructor's list in place and redraws every cell.
 */
package com.dalvedor.android.biz.widget.richeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.FileOpenUtils;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.model.Attachments;

import java.util.List;

public class AccessoryShowAdapter extends RecyclerView.Adapter {
   /**
    * Set from the parent on each createAccessoryViewHolder call and null before the first one.
    */
   private Context context;
   private List<Attachments> attachments;

   public AccessoryShowAdapter(List<Attachments> attachments) {
      this.attachments = attachments;
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      this.bindItem((AccessoryShowAdapter.AccessoryViewHolder)holder, position);
   }

   @NonNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return this.createAccessoryViewHolder(parent, viewType);
   }

   public AccessoryShowAdapter.AccessoryViewHolder createAccessoryViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_email_item_accessory, parent, false);
      this.context = parent.getContext();
      return new AccessoryShowAdapter.AccessoryViewHolder(view);
   }

   /**
    * Example: "a.png" or "b.jpg" goes through GlideUtils.resolveUrl before loading, "c.mp4" loads
    * from the raw URL, and "d.pdf" shows the drawable from FileOpenUtils.getFileIconRes. The
    * comparisons are case-sensitive, so an extension such as "PNG" or "jpeg" falls to the icon
    * branch.
    */
   public void bindItem(AccessoryShowAdapter.AccessoryViewHolder holder, int position) {
      // All three branches share these options: center crop, a color placeholder while loading,
      // and disk caching of all variants.
      RequestOptions options = (new RequestOptions()).centerCrop().placeholder(R.color.color_f6f6f6_white).diskCacheStrategy(DiskCacheStrategy.ALL);
      String extension = FileUtils.getExtension((String)((Attachments)this.attachments.get(position)).getAttachmentURL());
      if (!"png".equals(extension) && !"jpg".equals(extension)) {
         if ("mp4".equals(extension)) {
            GlideUtils.loadImageWithOptions(this.context, holder.image, ((Attachments)this.attachments.get(position)).getAttachmentURL(), options);
         } else {
            // other files show a type icon
            Glide.with(this.context).load(Integer.valueOf(FileOpenUtils.getFileIconRes(((Attachments)this.attachments.get(position)).getAttachmentURL()))).apply(options).into(holder.image);
         }
      } else {
         String url = GlideUtils.resolveUrl(((Attachments)this.attachments.get(position)).getAttachmentURL());
         GlideUtils.loadImageWithOptions(this.context, holder.image, url, options);
      }

      // The listener captures the position at bind time; removeItem calls notifyDataSetChanged, so
      // every cell is rebound and its listener gets its new index.
      holder.delete.setOnClickListener(view -> this.removeItem(position, view));
   }

   private void removeItem(int position, View view) {
      // The list given to the constructor is changed in place; an unmodifiable list throws
      // UnsupportedOperationException here.
      this.attachments.remove(position);
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      // A null list gives an empty grid instead of an exception.
      return this.attachments == null ? 0 : this.attachments.size();
   }

   class AccessoryViewHolder extends RecyclerView.ViewHolder {
      ImageView image;
      ImageView camera;
      LinearLayout delete;

      private AccessoryViewHolder(View itemView) {
         super(itemView);
         this.image = (ImageView)itemView.findViewById(R.id.iv_image);
         this.camera = (ImageView)itemView.findViewById(R.id.iv_camera);
         this.delete = (LinearLayout)itemView.findViewById(R.id.ll_delete);
      }
   }
}
