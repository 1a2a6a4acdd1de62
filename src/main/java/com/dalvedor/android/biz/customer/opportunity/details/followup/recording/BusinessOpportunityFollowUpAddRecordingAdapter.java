/*
 * Binds call records into list rows that show the customer cellphone and a formatted duration,
 * plus one action icon chosen by a mode that is fixed at construction. In delete mode only the
 * delete icon shows. In selection mode only the select icon shows, and its selected state follows
 * the record's flag. Both icons are registered as child click views, so taps on them reach the
 * adapter's child click listener.
 */
package com.dalvedor.android.biz.customer.opportunity.details.followup.recording;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.customer.R;

public final class BusinessOpportunityFollowUpAddRecordingAdapter extends BaseQuickAdapter<BusinessOpportunityCallRecord, BaseViewHolder> {
    /**
     * Set once in a constructor and never changed here, so switching modes needs a new adapter.
     */
    private boolean isSupportDelete;

    public BusinessOpportunityFollowUpAddRecordingAdapter(boolean isSupportDelete) {
        // Passing null data starts the adapter with no items until data is supplied later.
        super(R.layout.biz_customer_item_business_opportunity_follow_up_add_recording, null);
        this.isSupportDelete = isSupportDelete;
        addChildClickViewIds(new int[]{R.id.mIvSelect, R.id.mIvDelete});
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BusinessOpportunityCallRecord businessOpportunityCallRecord) {
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvName)).setText(businessOpportunityCallRecord.getCustomerCellphone());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDuration)).setText(RecordingTimeUtils.INSTANCE.seconds2String(businessOpportunityCallRecord.getCallTimeSeconds()));
        // Each branch sets the visibility of both icons because rows are recycled; setting only
        // one would leave a previous row's icon showing.
        if (this.isSupportDelete) {
            ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
            ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvDelete)).setVisibility(View.VISIBLE);
        } else {
            ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.VISIBLE);
            ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvDelete)).setVisibility(View.GONE);
            ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvSelect)).setSelected(businessOpportunityCallRecord.isSelect());
        }
    }

    /**
     * Defaults to selection mode.
     */
    public BusinessOpportunityFollowUpAddRecordingAdapter() {
        this(false);
    }
}
