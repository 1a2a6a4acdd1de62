/*
 * Binds each follow-up log entry to one row of the track log layout: the user's name, the track
 * time reformatted by DateUtils into its default format, and the log text.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.log;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyTrackLog;

/**
 * One row per follow-up log entry: who, when and what.
 */
public final class PhysicalCompanyTrackLogAdapter extends BaseQuickAdapter<PhysicalCompanyTrackLog, BaseViewHolder> {

    public PhysicalCompanyTrackLogAdapter() {
        super(R.layout.biz_customer_item_physical_company_track_log);
    }

    /**
     * Views are looked up through itemView on every bind; the row's look for an empty or unusual
     * time string is left to DateUtils.formatDate.
     */
    @Override
    protected void convert(BaseViewHolder holder, PhysicalCompanyTrackLog item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getTrackTime(), DateUtils.DEFAULT_FORMAT));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTrackLog)).setText(item.getTrackLog());
    }
}
