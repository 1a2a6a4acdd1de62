/*
 * Binds follow-up records into timeline rows. Each row shows a connector line, a "time  user"
 * header, the detail text, an image grid and a list of call records. Each view holder builds its
 * two nested non-scrolling lists and their adapters once, in its constructor. convert then only
 * pushes each record's files and call records into those nested adapters, so a recycled row reuses
 * them. Files are filtered to fileType 1, and their URLs are resolved through GlideUtils before
 * being wrapped as grid items.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallRecord;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager;
import com.dalvedor.android.biz.widget.widget.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class KAFollowUpAdapter extends BaseQuickAdapter<KAFollowUp, KAFollowUpAdapter.CustomViewHolder> {

    public KAFollowUpAdapter() {
        // Passing null as the data starts the adapter with no items; rows arrive later through the
        // adapter's data-setting methods.
        super(R.layout.biz_customer_item_ka_follow_up, null);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, @NonNull KAFollowUp item) {
        // The first row hides the upper connector, and INVISIBLE keeps its space so rows stay
        // aligned. Both branches are needed because a recycled holder may previously have shown
        // row 0.
        holder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(holder.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(String.format("%s  %s", item.getTrackTime(), item.getDalvedorUserName()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContent)).setText(item.getTrackDetail().replace("<br />", "\n").replace("<br/>", "\n"));
        holder.setMediaList(item.getTrackFiles());
        holder.setRecordingList(item.getTrackCallRecords());
    }

    public static final class CustomViewHolder extends BaseViewHolder {

        private final GridMediaDisplayAdapter mediaAdapter;
        private final KAFollowUpCallItemAdapter recordingAdapter;

        /**
         * Both nested lists have scrolling turned off so that the outer list handles all
         * scrolling. Images are laid out four per row.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);
            RecyclerView rvMedia = itemView.findViewById(R.id.mRvMedia);
            CustomGridLayoutManager mediaLayoutManager = new CustomGridLayoutManager(itemView.getContext(), 4);
            mediaLayoutManager.setScrollEnabled(false);
            rvMedia.setLayoutManager(mediaLayoutManager);
            mediaAdapter = new GridMediaDisplayAdapter();
            rvMedia.setAdapter(mediaAdapter);

            RecyclerView rvRecording = itemView.findViewById(R.id.mRvRecording);
            CustomLinearLayoutManager RecordingLayoutManager = new CustomLinearLayoutManager(itemView.getContext());
            RecordingLayoutManager.setScrollEnabled(false);
            rvRecording.setLayoutManager(RecordingLayoutManager);
            recordingAdapter = new KAFollowUpCallItemAdapter();
            rvRecording.setAdapter(recordingAdapter);
        }

        /**
         * list must be non-null. Null entries and files whose type is not 1 are skipped, so a
         * non-empty list with no type-1 files yields an empty grid. An empty list clears the grid
         * by passing null.
         */
        public void setMediaList(List<KAFollowUp.FollowUpFile> list) {
            if (!list.isEmpty()) {
                List<SimpleMediaItem> mediaItems = new ArrayList<>();
                for (KAFollowUp.FollowUpFile followUpFile : list) {
                    if (followUpFile != null) {
                        if (followUpFile.getFileType() == 1) {
                            mediaItems.add(new SimpleMediaItem(GlideUtils.resolveUrl(followUpFile.getFileUrl())));
                        }
                    }
                }
                mediaAdapter.setList(mediaItems);
            } else {
                mediaAdapter.setList(null);
            }
        }

        /**
         * The records go to the nested adapter unfiltered, and an empty list leaves no call rows.
         */
        public void setRecordingList(@NonNull List<KACallRecord> list) {
            recordingAdapter.setList(list);
        }

    }

}
