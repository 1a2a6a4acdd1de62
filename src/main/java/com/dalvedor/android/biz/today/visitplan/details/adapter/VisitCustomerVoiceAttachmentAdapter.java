package com.dalvedor.android.biz.today.visitplan.details.adapter;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerFile;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00032\u0006\u0010\n\u001a\u00020\u0002H\u0014J\u0010\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0002J\u000e\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/details/adapter/VisitCustomerVoiceAttachmentAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/today/visitplan/details/model/VisitCustomerFile;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "isEdit", "", "convert", "", "holder", "item", "seconds2String", "", "seconds", "", "setEditStatus", "module-biz-today_release"}, xi = 48)
public final class VisitCustomerVoiceAttachmentAdapter extends BaseQuickAdapter<VisitCustomerFile, BaseViewHolder> {
    private boolean isEdit;

    @Override
    protected void convert(BaseViewHolder holder, VisitCustomerFile item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvName)).setText(String.format("%s（%s）", Arrays.copyOf(new Object[]{item.getFileName(), this.seconds2String(item.getTimeSeconds())}, 2)));
        ((AppCompatImageButton)holder.itemView.findViewById(R.id.mIbDelete)).setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
    }

    private final String seconds2String(int seconds) {
        if (seconds <= 0) {
            return "0秒";
        } else {
            int h = seconds / 3600;
            int m = seconds / 60 % 60;
            seconds %= 60;
            return h > 0 ? "" + h + "时" + m + "分" + seconds + "秒" : (m > 0 ? "" + m + "分" + seconds + "秒" : "" + seconds + "秒");
        }
    }

    public final void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();
    }

    public VisitCustomerVoiceAttachmentAdapter() {
        super(R.layout.biz_today_item_visit_customer_voice_attachment, null);
        this.addChildClickViewIds(R.id.mTvName, R.id.mIbDelete);
    }
}
