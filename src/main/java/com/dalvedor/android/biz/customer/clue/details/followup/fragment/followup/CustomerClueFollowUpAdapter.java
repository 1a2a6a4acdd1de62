/*
 * Binds follow-up records to list rows. Each row shows a time and user header, the detail text
 * with HTML line breaks turned into newlines, a four-column grid of media built from file entries
 * of type 1, and a nested list of call records. Each view holder creates its two nested
 * RecyclerViews and their adapters once, in its constructor. On each bind, convert feeds the row's
 * data into them through setMediaList and setRecordingList, so a recycled holder reuses its
 * adapters and only replaces their data.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallRecord;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager;
import com.dalvedor.android.biz.widget.widget.CustomLinearLayoutManager;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进记录列表
 */
public final class CustomerClueFollowUpAdapter extends BaseQuickAdapter<CustomerClueFollowUp, CustomerClueFollowUpAdapter.CustomViewHolder> {

    public CustomerClueFollowUpAdapter() {
        super(R.layout.biz_customer_item_customer_clue_follow_up);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, CustomerClueFollowUp item) {
        // The first row hides mViewTimeUp with INVISIBLE rather than GONE, so the view still takes
        // up space and the first row keeps the same layout as the rows below it.
        holder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(holder.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvUserName)).setText(String.format("%s  %s", item.getTrackTime(), item.getDalvedorUserName()));
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContent)).setText(StringsKt.replace(StringsKt.replace(item.getTrackDetail(), "<br />", "\n", false), "<br/>", "\n", false));

        holder.setMediaList(item.getTrackFiles());
        holder.setRecordingList(item.getTrackCallRecords());
    }

    /**
     * Holds the media and recording adapters for the lifetime of the holder, so binding only swaps
     * their data instead of building new views.
     */
    public static final class CustomViewHolder extends BaseViewHolder {

        private GridMediaDisplayAdapter mediaAdapter;
        private CustomerClueFollowUpCallItemAdapter recordingAdapter;

        public CustomViewHolder(View itemView) {
            super(itemView);

            final RecyclerView mRvMedia = (RecyclerView) itemView.findViewById(R.id.mRvMedia);
            // Four media items per row. Scrolling is turned off so the grid sizes to its content
            // inside the scrolling outer list rather than scrolling by itself.
            CustomGridLayoutManager mediaLayoutManager = new CustomGridLayoutManager(itemView.getContext(), 4);
            mediaLayoutManager.setScrollEnabled(false);
            mRvMedia.setLayoutManager(mediaLayoutManager);
            mediaAdapter = new GridMediaDisplayAdapter();
            mRvMedia.setAdapter(mediaAdapter);

            RecyclerView mRvRecording = (RecyclerView) itemView.findViewById(R.id.mRvRecording);
            CustomLinearLayoutManager recordingLayoutManager = new CustomLinearLayoutManager(itemView.getContext());
            recordingLayoutManager.setScrollEnabled(false);
            mRvRecording.setLayoutManager(recordingLayoutManager);
            recordingAdapter = new CustomerClueFollowUpCallItemAdapter();
            mRvRecording.setAdapter(recordingAdapter);
        }

        /**
         * An empty list clears the grid. A non-empty list with no type-1 files also ends up as an
         * empty grid. Null entries are skipped.
         */
        public final void setMediaList(@NonNull List<CustomerClueFollowUp.FollowUpFile> list) {
            if (!list.isEmpty()) {
                List<SimpleMediaItem> mediaList = new ArrayList<>();
                // only files of type 1 are shown in the media grid
                for (CustomerClueFollowUp.FollowUpFile file : list) {
                    if (file != null && file.getFileType() == 1) {
                        // The file URL goes through GlideUtils.resolveUrl before it is wrapped as
                        // a SimpleMediaItem.
                        mediaList.add(new SimpleMediaItem(GlideUtils.resolveUrl(file.getFileUrl())));
                    }
                }
                this.mediaAdapter.setList(mediaList);
            } else {
                // Passing null clears media left over from the row this recycled holder showed
                // before.
                this.mediaAdapter.setList((List<SimpleMediaItem>) null);
            }
        }

        public final void setRecordingList(@NonNull List<CustomerClueCallRecord> list) {
            // Call records are handed over unfiltered, so every record, whether or not it has a
            // recording, gets a row in the nested list.
            this.recordingAdapter.setList(list);
        }

    }

}
