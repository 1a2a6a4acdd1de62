/*
 * Binds call records into the nested list inside a follow-up row. Each row shows the user, a
 * direction arrow, the other party and the call duration, along with a status icon for the
 * recording. The icon is registered as a child click view, so a tap on it is reported through the
 * adapter's child click listener.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallRecord;

import java.util.Objects;

public final class CustomerClueFollowUpCallItemAdapter extends BaseQuickAdapter<CustomerClueCallRecord, BaseViewHolder> {

    public CustomerClueFollowUpCallItemAdapter() {
        super(R.layout.biz_customer_item_customer_clue_follow_up_call_item);
        // With this registration, taps on mIvRecordingStatus reach the child click listener
        // instead of being handled only as a tap on the whole row.
        addChildClickViewIds(new int[]{R.id.mIvRecordingStatus});
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CustomerClueCallRecord item) {
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContent)).setText(String.format("%s %s %s       %s", item.getDalvedorUserName(), Objects.equals(item.getCallType(), "主叫") ? ">" : "<", item.getUserName(), RecordingTimeUtils.INSTANCE.seconds2String(item.getCallTimeSeconds())));
        (holder.itemView.findViewById(R.id.mIvRecordingStatus)).setVisibility(View.VISIBLE);
        // A call type equal to "主叫" shows ">", and any other value, null included, shows "<". The
        // icon is made visible again on every bind because holders are reused. An empty or null
        // URL shows the no-recording icon. Otherwise isPlaying chooses between the playing icon
        // and the has-recording icon.
        if (TextUtils.isEmpty(item.getRecordingUrl())) {
            ((AppCompatImageView)holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(R.drawable.biz_ic_no_recording_file);
        } else {
            ((AppCompatImageView)holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(item.isPlaying() ? R.drawable.biz_ic_recording_playing : R.drawable.biz_ic_has_recording_file);
        }
    }

}
