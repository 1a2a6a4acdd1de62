/*
 * Binds training company record items to list rows and takes part in load-more paging through
 * LoadMoreModule. Each bind fills six text fields from the item and picks a status icon. The
 * duration text comes from the item's seconds, converted by RecordingTimeUtils.
 */
package com.dalvedor.android.biz.mine.recording.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.recording.model.TrainingCompanyRecord;

public final class TrainingCompanyRecordAdapter extends BaseQuickAdapter<TrainingCompanyRecord.TrainingCompanyRecordModel, BaseViewHolder> implements LoadMoreModule {
    /**
     * Views are looked up through findViewById on the row's itemView on every bind.
     */
    @Override
    protected void convert(BaseViewHolder holder, TrainingCompanyRecord.TrainingCompanyRecordModel item) {
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCity)).setText(item.getCity());
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvDistrict)).setText(item.getDistrict());
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompanyName());
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvDuration)).setText(RecordingTimeUtils.INSTANCE.seconds2String(item.getRecordSeconds()));
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCreateTime)).setText(item.getRecordTime());
        // TextUtils.isEmpty is true for both null and "", so a record without a URL always shows
        // the no-file icon. When a URL is present, isPlaying chooses the icon: true gives the
        // playing icon and false gives the has-file icon.
        if(TextUtils.isEmpty(item.getRecordingUrl())){
            ((ImageView)holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(R.drawable.biz_ic_no_recording_file);
        }else {
            ((ImageView)holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(item.isPlaying()?R.drawable.biz_ic_recording_playing:R.drawable.biz_ic_has_recording_file);
        }
    }

    public TrainingCompanyRecordAdapter() {
        // A null list is passed, so the adapter starts with no rows and items are supplied later.
        super(R.layout.biz_mine_item_training_company_record, null);
        // Taps on these five views are sent to the child click listener. The duration and
        // create-time fields are not included.
        addChildClickViewIds(R.id.mTvCity,R.id.mTvDistrict,R.id.mTvCompany,R.id.mIvRecordingStatus,R.id.mTvUserName);
    }
}
