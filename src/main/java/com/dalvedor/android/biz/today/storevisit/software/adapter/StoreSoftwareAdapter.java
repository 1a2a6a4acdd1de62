/*
 * Binds each software row of a store-visit list: the name text reflects the item's selection, and
 * the end-time area is shown only for selected items and filled with a year-and-month label built
 * from the item's end-time string. Taps on the end-time view are reported as child clicks to
 * whatever listens on the adapter.
 */
package com.dalvedor.android.biz.today.storevisit.software.adapter;

import android.graphics.Paint;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.model.SoftWares;
import com.dalvedor.android.biz.today.R;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class StoreSoftwareAdapter extends BaseQuickAdapter<SoftWares, BaseViewHolder> {
    public StoreSoftwareAdapter() {
        super(R.layout.biz_today_item_store_software);
        // Registers the end-time view for child-click dispatch, so a listener set on the adapter
        // receives taps on it together with the bound position.
        addChildClickViewIds(R.id.mTvEndTime);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SoftWares softWares) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(softWares, "item");
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvSoftware)).setText(softWares.getRealSoftwareName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvSoftware)).setSelected(softWares.isSelect());
        // Underline the end time text
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvEndTime)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Unselected rows collapse the end-time area entirely.
        if (softWares.isSelect()) {
            ((ConstraintLayout) baseViewHolder.itemView.findViewById(R.id.mClEndTime)).setVisibility(View.VISIBLE);
        } else {
            ((ConstraintLayout) baseViewHolder.itemView.findViewById(R.id.mClEndTime)).setVisibility(View.GONE);
        }
        CharSequence endTime = softWares.getEndTime();
        // Null or empty end times get a run of spaces, so the underlined view keeps some width
        // instead of showing nothing.
        if (endTime == null || endTime.length() == 0) {
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvEndTime)).setText("       ");
        } else {
            // The label takes characters 0 to 3 as the year and 5 to 6 as the month, so
            // "2024-07-15" becomes "2024", the year suffix, parseMonth("07") and the month suffix;
            // any end time reaching this branch needs at least seven characters.
            String endTime2 = softWares.getEndTime();
            Intrinsics.checkNotNullExpressionValue(endTime2, "item.endTime");
            // An end time in 1980 is shown as unknown
            if (StringsKt.contains((CharSequence)endTime2, (CharSequence)"1980", false)) {
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvEndTime)).setText("未知");
            } else {
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvEndTime)).setText(softWares.getEndTime().subSequence(0, 4) + "年" + SerializableUtils.parseMonth(softWares.getEndTime().subSequence(5, 7).toString()) + "月");
            }
        }
    }
}
