/*
 * Lists a visit's training recordings, one row each. Every row shows the time it was recorded and
 * its length, and the recording now playing is marked.
 */
package com.dalvedor.android.biz.today.storevisit.visit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

/** The recordings of a visit: time and length; the one playing is marked. */
public final class TrainingRecordingAdapter extends BaseQuickAdapter<StoreVisitDetails.TrainingRecording, BaseViewHolder> {
    public TrainingRecordingAdapter() {
        super(R.layout.biz_today_item_store_visit_recording);
    }

    @Override
    protected void convert(BaseViewHolder holder, StoreVisitDetails.TrainingRecording item) {
        // The row reads as the short-pattern record time, two spaces, then the duration.
        // recordSeconds is widened to long because formatDuration takes a long.
        holder.setText(R.id.mTvRecording, DateUtils.formatDate(item.getRecordTime(), DateUtils.SHORT_PATTERN)
                + "  " + DateUtils.formatDuration((long) item.getRecordSeconds()));
        // The selected state is set on every bind so that a recycled row does not keep the mark of
        // another recording.
        holder.getView(R.id.mTvRecording).setSelected(item.isPlaying());
    }
}
