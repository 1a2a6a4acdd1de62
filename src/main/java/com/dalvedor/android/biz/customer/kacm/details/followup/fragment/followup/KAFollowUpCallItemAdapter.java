/*
 * Renders call records as one-line rows in the form "staff marker customer duration", with a
 * status icon that reflects whether a recording exists and whether it is playing. The icon is
 * registered as a child-click view, so the owner's child-click listener receives taps on it.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallRecord;

public final class KAFollowUpCallItemAdapter extends BaseQuickAdapter<KACallRecord, BaseViewHolder> {

    public KAFollowUpCallItemAdapter() {
        super(R.layout.biz_customer_item_ka_follow_up_call_item, null);
        // Registering the icon id routes taps on it to the adapter's child-click listener rather
        // than the item-click listener.
        addChildClickViewIds(new int[]{
                R.id.mIvRecordingStatus,
        });
    }

    /**
     * The marker is ">" only when the call type equals the fixed label, and "<" otherwise,
     * including when it is null. Seven spaces separate the names from the duration text produced
     * by seconds2String.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull KACallRecord item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContent)).setText(String.format("%s %s %s       %s",
                item.getDalvedorUserName(),
                "主叫".equals(item.getCallType()) ? ">" : "<",
                item.getUserName(),
                RecordingTimeUtils.INSTANCE.seconds2String(item.getCallTimeSeconds())
        ));
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvRecordingStatus)).setVisibility(View.VISIBLE);
        // Three icon states: a null or empty URL gives the no-file icon, a URL while playing gives
        // the playing icon, and a URL otherwise gives the has-file icon. Visibility is reset on
        // every bind so that a recycled row always shows the icon.
        if (!TextUtils.isEmpty(item.getRecordingUrl())) {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(item.isPlaying() ? R.drawable.biz_ic_recording_playing : R.drawable.biz_ic_has_recording_file);
        } else {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(R.drawable.biz_ic_no_recording_file);
        }
    }

}
