/*
 * Binds business order log entries to a vertical timeline list, one row per entry. The
 * quick-adapter library calls convert for each position. Convert uses the holder's position and
 * the adapter's data size to choose the timeline segments and the status colour, then fills in the
 * time, description, user name, duration and a status label from the entry. Nothing is kept
 * between calls, so a row's look depends only on its position, the list size and its entry.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.adapter;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails;

import kotlin.text.StringsKt;

public final class BusinessLogAdapter extends BaseQuickAdapter<BusinessDetails.BusinessOrderLog, BaseViewHolder> {
    public BusinessLogAdapter() {
        // Every row inflates the same log item layout, and null is passed for the initial data
        // list.
        super(R.layout.biz_today_item_business_log, null);
    }

    /**
     * Fills one row. The branch depends on where the entry sits in getData(), not on the entry
     * itself. In the description, both "<br/>" and "<br />" are replaced by newlines, matched
     * case-sensitively, so "a<br/>b<br />c" shows as three lines.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, BusinessDetails.BusinessOrderLog businessOrderLog) {
        // Every branch sets both segments and the status colour because holders are reused for
        // other positions. With a single entry, position 0 takes the first branch, which then also
        // hides its lower segment. Only the first entry's status is green.
        int adapterPosition = baseViewHolder.getAdapterPosition();
        // The first entry hides the upper timeline segment, the last one hides the lower segment
        if (adapterPosition == 0) {
            // INVISIBLE hides the segment but keeps its space so rows stay aligned.
            baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(View.INVISIBLE);
            baseViewHolder.itemView.findViewById(R.id.mViewTimeDown).setVisibility(getData().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_0b8_green));
        } else if (adapterPosition == getData().size() - 1) {
            // Reached only when the position is size minus one and not zero; with three entries,
            // position 2 lands here and shows the upper segment, hides the lower one and uses gray
            // status text.
            baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(View.VISIBLE);
            baseViewHolder.itemView.findViewById(R.id.mViewTimeDown).setVisibility(View.INVISIBLE);
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999_gray));
        } else {
            // Covers every position strictly between the first and the last, such as position 1 of
            // three, and shows both segments.
            baseViewHolder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(View.VISIBLE);
            baseViewHolder.itemView.findViewById(R.id.mViewTimeDown).setVisibility(View.VISIBLE);
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999_gray));
        }
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(businessOrderLog.getStartTime());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContent)).setText(StringsKt.replace(StringsKt.replace(businessOrderLog.getDescription(), "<br/>", "\n", false), "<br />", "\n", false));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(businessOrderLog.getDalvedorUserName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDuration)).setText(businessOrderLog.getFlowTime());
        // Status codes 1 to 8 each pick one fixed label; any other code sets no status text and
        // returns at once.
        switch (businessOrderLog.getStatus()) {
            case 1:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText("审批中");
                return;
            case 2:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText("待接单");
                return;
            case 3:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText("已响应");
                return;
            case 4:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText("已完成");
                return;
            case 5:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText("已评价");
                return;
            case 6:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText("已驳回");
                return;
            case 7:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText("驳回中");
                return;
            case 8:
                ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText("无效");
                return;
            default:
                return;
        }
    }
}
