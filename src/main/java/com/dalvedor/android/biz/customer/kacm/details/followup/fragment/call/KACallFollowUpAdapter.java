package com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call;

import android.text.TextUtils;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.customer.R;

import java.util.Arrays;

/**
 * Binds one call record per row. Only the recording-status icon reports child clicks, and the
 * hosting fragment handles them.
 */
public final class KACallFollowUpAdapter extends BaseQuickAdapter<KACallRecord, BaseViewHolder> {

    public KACallFollowUpAdapter() {
        super(R.layout.biz_customer_item_ka_call_follow_up, null);
        addChildClickViewIds(new int[]{R.id.mIvRecordingStatus});
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, KACallRecord aCallRecord) {
        // The timeline connector above the first item is hidden
        baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(baseViewHolder.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        // Header reads as call time, two spaces, then the Dalvedor user name.
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName);
        String format = String.format("%s  %s", Arrays.copyOf(new Object[]{aCallRecord.getCallTime(), aCallRecord.getDalvedorUserName()}, 2));
        appCompatTextView.setText(format);
        // Calls of type "主叫" are shown with '>', all others with '<'
        boolean isCaller = TextUtils.equals(aCallRecord.getCallType(), "主叫");
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContent);
        // Row text is the Dalvedor user name, a direction arrow, the other party's name, a wide gap,
        // then the call duration formatted from seconds.
        String format2 = String.format("%s %s %s       %s", Arrays.copyOf(new Object[]{aCallRecord.getDalvedorUserName(), isCaller ? ">" : "<", aCallRecord.getUserName(), RecordingTimeUtils.INSTANCE.seconds2String(aCallRecord.getCallTimeSeconds())}, 4));
        appCompatTextView2.setText(format2);
        ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvRecordingStatus)).setVisibility(View.VISIBLE);
        // Without a URL the no-recording icon wins even if isPlaying is set.
        if (TextUtils.isEmpty(aCallRecord.getRecordingUrl())) {
            ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(R.drawable.biz_ic_no_recording_file);
        } else {
            ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(aCallRecord.isPlaying() ? R.drawable.biz_ic_recording_playing : R.drawable.biz_ic_has_recording_file);
        }
    }
}
