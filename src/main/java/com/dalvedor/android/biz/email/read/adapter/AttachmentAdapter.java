/*
 * Lists email attachments in a RecyclerView, one row per Attachments entry, each showing the name,
 * the local file size and a type icon. The caller supplies the list through setAttachments, which
 * redraws every row. The caller also registers an AttachmentClickListener, which receives the
 * attachment URL and row position when a row's edit icon is tapped. The size comes from a file of
 * the same name in the app's images directory, so it appears only once that file exists locally.
 */
package com.dalvedor.android.biz.email.read.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.utils.FileOpenUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.model.Attachments;

import java.io.File;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    private Context context;
    private List<Attachments> attachments;
    private AttachmentClickListener listener;

    public AttachmentAdapter() {
    }

    public void setAttachments(List<Attachments> attachmentList) {
        this.attachments = attachmentList;
        notifyDataSetChanged();
    }

    @Override
    public AttachmentAdapter.AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_email_item_attachment, parent, false);
        // The context is kept for Glide in onBindViewHolder; RecyclerView creates a holder before
        // binding it, so the field is set by the first bind.
        context = parent.getContext();
        return new AttachmentViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AttachmentAdapter.AttachmentViewHolder holder, int position) {
        String filePath = AppDirectories.getImagesDir();
        String url = attachments.get(position).getAttachmentURL();
        // The local file name is the URL's last path segment: for x/files/report.pdf the split
        // gives [x, files, report.pdf], and report.pdf is looked up in the images directory.
        String[] split = url.split("/");
        String filename = split[split.length - 1];
        holder.name.setText(attachments.get(position).getAttachmentName());
        File fileFromDir = new File(filePath,filename);
        // Size text is set only when the local file exists. Otherwise the holder's size view is
        // cleared.
        if (fileFromDir.exists()) {
            long length = fileFromDir.length();
            holder.size.setText(FileOpenUtils.formatFileSize(length));
        } else {
            holder.size.setText("");
        }
        holder.edit.setOnClickListener(v -> handleAttachmentClick(url,position,v));

        // The icon is a drawable resource id chosen from the URL, boxed to Integer so Glide loads
        // it as a resource.
        Glide.with(context).load(Integer.valueOf(FileOpenUtils.getFileIconRes(url))).into(holder.icon);
    }

    private void handleAttachmentClick(String url,int position,View view) {
        listener.onAttachmentClick(url,position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setAttachments is called.
        return attachments == null ? 0 : attachments.size();
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        ImageView edit;

        private AttachmentViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_attachment);
            this.name = itemView.findViewById(R.id.tv_attachment);
            this.size = itemView.findViewById(R.id.tv_attachment_kb);
            this.edit = itemView.findViewById(R.id.iv_attachment_edit);
        }
    }

    public void setListener(AttachmentClickListener listener) {
        this.listener = listener;
    }

    public interface AttachmentClickListener {
        void onAttachmentClick(String path,int position);
    }
}
