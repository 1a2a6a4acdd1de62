package com.dalvedor.android.biz.office.workorder.details.adapter;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/office/workorder/details/adapter/WorkOrderLogAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/office/workorder/details/thiz/model/WorkOrderDetails$WorkOrderLog;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "module-biz-office_release"}, xi = 48)
public final class WorkOrderLogAdapter extends BaseQuickAdapter<WorkOrderDetails.WorkOrderLog, BaseViewHolder> {
    public WorkOrderLogAdapter() {
        super(R.layout.biz_office_item_work_order_log, null);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, WorkOrderDetails.WorkOrderLog workOrderLog) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(workOrderLog, "item");
        int adapterPosition = baseViewHolder.getAdapterPosition();
        if (adapterPosition == 0) {
            baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(View.INVISIBLE);
            baseViewHolder.itemView.findViewById(R.id.mViewTimeDown).setVisibility(getData().size() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (adapterPosition == getData().size() - 1) {
            baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(View.VISIBLE);
            baseViewHolder.itemView.findViewById(R.id.mViewTimeDown).setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(View.VISIBLE);
            baseViewHolder.itemView.findViewById(R.id.mViewTimeDown).setVisibility(View.VISIBLE);
        }
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(workOrderLog.getCreateTime());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContent)).setText(StringsKt.replace(workOrderLog.getDescription(), "<br />", "\n", false));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(workOrderLog.getDalvedorUserName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDuration)).setText(workOrderLog.getStatus() == 5 ? "" : workOrderLog.getResponseTime());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText(workOrderLog.getStatusName());
        switch (workOrderLog.getStatus()) {
            case 1:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_f44_red));
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_ff4b4b_1dp_corners_2dp));
                return;
            case 2:
            case 6:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_f90_orange));
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_f29005_1dp_corners_2dp));
                return;
            case 3:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_0b8_green));
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_appcolor_1dp_corners_2dp));
                return;
            case 4:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999_gray));
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_999999_1dp_corners_2dp));
                return;
            case 5:
            case 7:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_0b8_green));
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_appcolor_1dp_corners_2dp));
                return;
            default:
                return;
        }
    }
}
