/*
 * Binds call and visit records into follow-up list rows, one TracksCallRecords per row, and
 * reports taps on the recording icon through the base adapter's child-click mechanism. convert
 * fills in the time and user name, and a summary line whose layout depends on the call type. It
 * also hides the top connector on the first row and picks the recording icon from the record URL
 * and the playing flag.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TracksCallRecords;

public final class CallRecordsAdapter extends BaseQuickAdapter<TracksCallRecords, BaseViewHolder> implements LoadMoreModule {
    public CallRecordsAdapter() {
        super(com.dalvedor.android.biz.customer.R.layout.biz_customer_item_follow_up_content);
        // Registering the recording icon as a child-click view routes its taps to the
        // OnItemChildClickListener the host sets; the item's isPlaying flag decides which icon
        // convert draws on the next bind.
        addChildClickViewIds(com.dalvedor.android.biz.customer.R.id.mIvRecordingStatus);
    }

    @Override
    protected void convert(BaseViewHolder holder, TracksCallRecords item) {
        ((AppCompatTextView) holder.itemView.findViewById(com.dalvedor.android.biz.customer.R.id.mTvCreateTime))
                .setText(DateUtils.format(item.getCallTime(), DateUtils.FORMAT_PATTERN));
        ((AppCompatTextView) holder.itemView.findViewById(com.dalvedor.android.biz.customer.R.id.mTvUserName))
                .setText(item.getDalvedorUserName());
        // Type 2 has no direction or customer name: the row shows the user name, a fixed label and
        // the duration, with seconds2String formatting getCallTimeSeconds.
        if (item.getCallType() == 2) {
            AppCompatTextView mTvContent = (AppCompatTextView) holder.itemView.findViewById(
                    com.dalvedor.android.biz.customer.R.id.mTvContent);
            String format = String.format("%s   到店      %s", item.getDalvedorUserName(),
                    RecordingTimeUtils.INSTANCE.seconds2String(item.getCallTimeSeconds()));
            mTvContent.setText(format);
        } else {
            AppCompatTextView mTvContent = (AppCompatTextView) holder.itemView.findViewById(
                    com.dalvedor.android.biz.customer.R.id.mTvContent);
            String arrow;
            // Types 0 and 1 get an arrow pointing toward or away from the customer, and any other
            // value gets an empty arrow. For example, a type-1 record reads as the user name,
            // "<-", the customer name, then the formatted duration.
            switch (item.getCallType()) {
                case 0:
                    arrow = "->";
                    break;
                case 1:
                    arrow = "<-";
                    break;
                default:
                    arrow = "";
            }
            String format = String.format("%s  %s  %s      %s", item.getDalvedorUserName(), arrow,
                    item.getCustomerName(),
                    RecordingTimeUtils.INSTANCE.seconds2String(item.getCallTimeSeconds()));
            mTvContent.setText(format);
        }
        // The top connector is hidden only at adapter position 0; INVISIBLE keeps its space, so
        // the first row lines up with the others.
        holder.itemView.findViewById(com.dalvedor.android.biz.customer.R.id.mViewTimeUp)
                .setVisibility(holder.getAdapterPosition() != 0 ? View.VISIBLE : View.INVISIBLE);
        ((AppCompatImageView) holder.itemView.findViewById(com.dalvedor.android.biz.customer.R.id.mIvRecordingStatus)).setVisibility(View.VISIBLE);
        // A null or empty URL shows the no-file icon whatever isPlaying says; otherwise isPlaying
        // chooses between the playing icon and the has-file icon.
        if (TextUtils.isEmpty(item.getRecordUrl())) {
            ((AppCompatImageView) holder.itemView.findViewById(com.dalvedor.android.biz.customer.R.id.mIvRecordingStatus)).setImageResource(com.dalvedor.android.biz.customer.R.drawable.biz_ic_no_recording_file);
        } else {
            ((AppCompatImageView) holder.itemView.findViewById(com.dalvedor.android.biz.customer.R.id.mIvRecordingStatus)).setImageResource(
                    item.isPlaying() ? com.dalvedor.android.biz.customer.R.drawable.biz_ic_recording_playing :
                    com.dalvedor.android.biz.customer.R.drawable.biz_ic_has_recording_file);
        }
    }
}
