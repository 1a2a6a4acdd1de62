/*
 * Shows recording rows in a list through BaseQuickAdapter, using one fixed item layout. Each bind
 * writes the call time and a one-line summary built from both names, a direction arrow and the
 * formatted duration. It then shows either a select icon or a delete icon, chosen by a mode fixed
 * at construction. Taps on either icon are registered as child clicks and reach whatever
 * child-click listener is set on the adapter.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion.recording;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.customer.R;

import java.util.Arrays;

public final class CustomerClueConversionOpportunityRelatedRecordingAdapter extends BaseQuickAdapter<CustomerClueConversionOpportunityRelatedRecording, BaseViewHolder> {
    /**
     * Set only in the constructor and never changed, so switching modes means creating a new
     * adapter.
     */
    private boolean supportDelete;

    public CustomerClueConversionOpportunityRelatedRecordingAdapter() {
        // With no arguments the adapter runs in select mode.
        this(false);
    }

    public CustomerClueConversionOpportunityRelatedRecordingAdapter(boolean supportDelete) {
        // No initial data is passed; items are supplied to the adapter later.
        super(R.layout.biz_customer_item_customer_clue_conversion_opportunity_related_recording, null);
        this.supportDelete = supportDelete;
        // Both IDs are registered in either mode; a view set to GONE takes no taps, so only the
        // visible icon can fire.
        addChildClickViewIds(new int[]{R.id.mIvSelect, R.id.mIvDelete});
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerClueConversionOpportunityRelatedRecording item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(item.getCallTime());
        // The text reads dalvedorUserName, arrow, userName, then two spaces and the formatted
        // duration.
        AppCompatTextView appCompatTextView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvContent);
        // ">" when the call type is "\u4e3b\u53eb" (outgoing), "<" otherwise
        String format = String.format("%s%s%s  %s", Arrays.copyOf(new Object[]{item.getDalvedorUserName(), "\u4e3b\u53eb".equals(item.getCallType()) ? ">" : "<", item.getUserName(), RecordingTimeUtils.INSTANCE.seconds2String(item.getCallTimeSeconds())}, 4));
        // For example, names "A" and "B", an outgoing call and a formatted duration "X" give "A>B
        // X".
        appCompatTextView.setText(format);
        // Both icons are set on every bind because recycled
        // views keep the visibility from their previous item.
        if (this.supportDelete) {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvDelete)).setVisibility(View.VISIBLE);
            // The early return skips the selected-state update, because the select icon is hidden
            // in delete mode.
            return;
        }
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.VISIBLE);
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvDelete)).setVisibility(View.GONE);
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setSelected(item.isSelect());
    }
}
