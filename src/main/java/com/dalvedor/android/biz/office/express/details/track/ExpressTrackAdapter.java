/*
 * Binds each track-log entry of an express request to one row, filling the user name, content and
 * creation time as the BaseQuickAdapter library calls convert for each position.
 */
package com.dalvedor.android.biz.office.express.details.track;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails;

/**
 * One step of an express request's track log: who, what, when.
 */
public final class ExpressTrackAdapter extends BaseQuickAdapter<ExpressDetails.ExpressTrackLog, BaseViewHolder> {

    public ExpressTrackAdapter() {
        // The invoice track adapter reuses this layout and fills the same three view ids.
        super(R.layout.biz_office_item_express_track);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExpressDetails.ExpressTrackLog item) {
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName());
        holder.setText(R.id.mTvContent, item.getContent());
        holder.setText(R.id.mTvTime, item.getCreateTime());
    }
}
