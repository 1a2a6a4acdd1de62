/*
 * Binds each TrainingRecording to one row of a recording list, filling in its time, duration, user
 * name, type label and selection icon. Taps on the selection icon are registered as child clicks
 * so the host can toggle selection.
 */
package com.dalvedor.android.biz.today.trainingtask.recording.adapter;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording;

public final class RecordingFileAdapter extends BaseQuickAdapter<TrainingRecording, BaseViewHolder> {
    public RecordingFileAdapter() {
        super(R.layout.biz_today_item_recording_file);
        // Registering mIvSelect sends taps on the icon to the adapter's child-click listener
        // instead of treating them as a row click.
        addChildClickViewIds(R.id.mIvSelect);
    }

    /**
     * Each view is looked up and set again on every bind, because recycled rows would otherwise
     * keep an earlier recording's values.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, TrainingRecording trainingRecording) {
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(trainingRecording.getRecordTime(), DateUtils.DATE_FORMAT));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDuration)).setText(RecordingTimeUtils.INSTANCE.seconds2String(trainingRecording.getRecordSeconds()));
        ((ImageView) baseViewHolder.itemView.findViewById(R.id.mIvSelect)).setSelected(trainingRecording.isSelect());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(trainingRecording.getDalvedorUserName());
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvRecordType);
        int recordType = trainingRecording.getRecordType();
        // Type 0 shows 主叫, 1 shows 被叫 and 2 shows 到店. Any other value clears the label.
        appCompatTextView.setText(recordType != 0 ? recordType != 1 ? recordType != 2 ? "" : "到店" : "被叫" : "主叫");
    }
}
