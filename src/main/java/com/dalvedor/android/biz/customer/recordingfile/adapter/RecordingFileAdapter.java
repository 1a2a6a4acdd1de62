/*
 * Binds each RecordingFile to one row of biz_customer_item_recording_file, showing its name,
 * duration, upload state, size, creation time and selection state. Clicks on the select icon are
 * routed as child clicks, so whoever sets the adapter's child click listener handles selection.
 */
package com.dalvedor.android.biz.customer.recordingfile.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;

/**
 * des : 录音文件列表ui和数据适配
 */
public final class RecordingFileAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<com.dalvedor.android.biz.customer.api.model.RecordingFile, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.dalvedor.android.biz.customer.api.model.RecordingFile item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvName)).setText(item.getName());
        // A duration of -1 marks a file whose length could not be read, so a fixed text is shown
        // instead of passing -1 to seconds2String.
        if (item.getDuration() == -1) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDuration))
                    .setText("\u83b7\u53d6\u65f6\u957f\u5931\u8d25");
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDuration))
                    .setText(RecordingTimeUtils.INSTANCE.seconds2String(item.getDuration()));
        }
        // INVISIBLE rather than GONE keeps the status view's space, so rows line up whether or not
        // the file was uploaded; rows are recycled, so both branches must set visibility.
        if (item.isUpload()) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUploadStatus))
                    .setText("\u5df2\u4e0a\u4f20");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUploadStatus)).setVisibility(View.VISIBLE);
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUploadStatus)).setVisibility(View.INVISIBLE);
        }
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvSize)).setText(item.getSize());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime))
                .setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DATE_TIME_FORMAT));
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setSelected(item.isSelect());
    }
    
    public RecordingFileAdapter() {
        // No initial data is given; rows appear only once a list is set on the adapter.
        super(R.layout.biz_customer_item_recording_file, null);
        // Taps on mIvSelect go to the child click listener rather than the item click listener, so
        // selecting a file is handled apart from tapping the row.
        addChildClickViewIds(R.id.mIvSelect);
    }
}
