/*
 * Binds each TrainingRecording to a list row showing its formatted record time, its duration, the
 * user name, a label for the record type and a status icon. The status icon is registered for
 * child clicks. Its image shows whether the item has a recording URL and, if it has one, whether
 * it is playing.
 */
package com.dalvedor.android.biz.today.trainingtask.details.recording;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording;

public final class TrainingRecordingAdapter extends BaseQuickAdapter<TrainingRecording, BaseViewHolder> {

    public TrainingRecordingAdapter() {
        super(R.layout.biz_today_item_training_recording);

        // Registers the status icon so that a child click listener set on this adapter receives
        // taps on it.
        addChildClickViewIds(R.id.mIvRecordingStatus);
    }


    /**
     * Runs each time a row is bound. Rows are reused, so every view, including the icon in both
     * branches, is set on each call.
     */
    @Override
    protected void convert(BaseViewHolder holder, TrainingRecording item) {

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getRecordTime(), DateUtils.DISPLAY_PATTERN));

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDuration)).setText(RecordingTimeUtils.INSTANCE.seconds2String(item.getRecordSeconds()));


        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());

        // The label stays empty for any type code other than 0 to 3.
        String recordType = "";
        switch (item.getRecordType()) {
            case 0:
                recordType = "主叫";
                break;
            case 1:
                recordType = "被叫";
                break;
            case 2:
                recordType = "到店";
                break;
            case 3:
                recordType = "视频";
                break;
            default:
                break;
        }
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvRecordType)).setText(recordType);

        //录音状态：录音文件有无、播放状态
        if (TextUtils.isEmpty(item.getRecordUrl())) {
            ((ImageView) holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(R.drawable.biz_ic_no_recording_file);
        } else {
            ((ImageView) holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(
                    item.isPlaying() ? R.drawable.biz_ic_recording_playing : R.drawable.biz_ic_has_recording_file);
        }
    }
}
