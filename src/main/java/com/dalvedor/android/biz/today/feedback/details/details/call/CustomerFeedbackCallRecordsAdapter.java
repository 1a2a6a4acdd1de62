/*
 * Renders each call record row: call time, staff user name, a content line with the call direction
 * and duration, and a recording icon. The icon has three states: no file, has a file, and playing.
 * The constructor registers the icon as a child click view so the activity's listener gets its
 * taps.
 */
package com.dalvedor.android.biz.today.feedback.details.details.call;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.feedback.details.details.model.CustomerFeedbackDetails.FeedbackDetailsModel.FeedbackCallRecord;

import java.util.Arrays;

public final class CustomerFeedbackCallRecordsAdapter extends BaseQuickAdapter<FeedbackCallRecord, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, FeedbackCallRecord feedbackCallRecord) {
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(feedbackCallRecord.getCallTime());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(feedbackCallRecord.getDalvedorUserName());
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContent);
        // The arrow shows the call direction: outgoing "->", incoming "<-"
        String format = String.format("%s  %s  %s      %s", Arrays.copyOf(new Object[]{feedbackCallRecord.getDalvedorUserName(), "主叫".equals(feedbackCallRecord.getCallType()) ? "->" : "被叫".equals(feedbackCallRecord.getCallType()) ? "<-" : "", feedbackCallRecord.getUserName(), feedbackCallRecord.getCallTimeSeconds()}, 4));
        appCompatTextView.setText(format);
        // The first row hides the top line but keeps its space.
        baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(baseViewHolder.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvRecordingStatus)).setVisibility(View.VISIBLE);
        // A null or empty URL shows the no-recording icon; otherwise isPlaying chooses between the
        // playing icon and the has-recording icon.
        if (TextUtils.isEmpty(feedbackCallRecord.getRecordingUrl())) {
            ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(R.drawable.biz_ic_no_recording_file);
        } else {
            ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(feedbackCallRecord.isPlaying() ? R.drawable.biz_ic_recording_playing : R.drawable.biz_ic_has_recording_file);
        }
    }

    public CustomerFeedbackCallRecordsAdapter() {
        // A null data list starts the adapter empty; the activity fills it later through setList.
        super(R.layout.biz_today_item_customer_feedback_call_records, null);
        addChildClickViewIds(new int[]{R.id.mIvRecordingStatus});
    }
}
