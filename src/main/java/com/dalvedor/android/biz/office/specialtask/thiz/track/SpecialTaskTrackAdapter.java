package com.dalvedor.android.biz.office.specialtask.thiz.track;

import android.view.View;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0002\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/office/specialtask/thiz/track/SpecialTaskTrackAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/model/SpecialTaskEdit$TaskTrack;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "getDurationTextByDurationInt", "", "duration", "", "module-biz-office_release"}, xi = 48)
public final class SpecialTaskTrackAdapter extends BaseQuickAdapter<SpecialTaskEdit.TaskTrack, BaseViewHolder> {
    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, SpecialTaskEdit.TaskTrack taskTrack) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(taskTrack, "item");
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(View.VISIBLE);
        }
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(taskTrack.getCreateTime());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(taskTrack.getTrackDalvedorUser());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContent)).setText(taskTrack.getTrackComment());
        String durationTextByDurationInt = getDurationTextByDurationInt(taskTrack.getDuration());
        if (!TextUtils.isEmpty(durationTextByDurationInt)) {
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDuration)).setText(durationTextByDurationInt);
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDuration)).setVisibility(View.VISIBLE);
            return;
        }
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDuration)).setVisibility(View.GONE);
    }

    private final String getDurationTextByDurationInt(int duration) {
        if (duration == 0) {
            return "";
        }
        if (duration < 60) {
            return (duration % 60) + "\u5206";
        }
        return (duration / 60) + "\u5c0f\u65f6" + (duration % 60) + "\u5206";
    }

    public SpecialTaskTrackAdapter() {
        super(R.layout.biz_office_item_special_task_track, null);
    }
}
