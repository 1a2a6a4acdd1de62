package com.dalvedor.android.biz.customer.kacm.details.followup.add.recording;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallRecord;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u000f\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00032\u0006\u0010\n\u001a\u00020\u0002H\u0014R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/customer/kacm/details/followup/add/recording/KAFollowUpAddRecordingAdapter;",
        "Lcom/chad/library/adapter/base/BaseQuickAdapter;",
        "Lcom/dalvedor/android/biz/customer/kacm/details/followup/fragment/call/KACallRecord;",
        "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "isSupportSelect", "", "(Z)V", "convert", "",
        "holder", "item", "module-biz-customer_release"}, xi = 48)
public final class KAFollowUpAddRecordingAdapter extends BaseQuickAdapter<KACallRecord, BaseViewHolder> {
    private boolean isSupportSelect;

    // Bit 0 of mask set means isSupportSelect takes its default, true.
    public KAFollowUpAddRecordingAdapter(boolean isSupportSelect, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : isSupportSelect);
    }

    public KAFollowUpAddRecordingAdapter(boolean isSupportSelect) {
        super(R.layout.biz_customer_item_ka_follow_up_add_recording, null);
        this.isSupportSelect = isSupportSelect;
    }

    @Override
    protected void convert(BaseViewHolder holder, KACallRecord item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvName)).setText((CharSequence) item.getCustomerCellphone());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDuration)).setText((CharSequence) RecordingTimeUtils.INSTANCE.seconds2String(item.getCallTimeSeconds()));
        if (this.isSupportSelect) {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setSelected(item.isSelect());
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.VISIBLE);
            return;
        }
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
    }

    public KAFollowUpAddRecordingAdapter() {
        this(false, 1, null);
    }
}
