/*
 * Binds each follow-up of a paper contract to a row: the user's name, the description and the
 * creation time.
 */
package com.dalvedor.android.biz.office.contract.paper.edit.followup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contract.paper.edit.model.PaperContractEdit;

/**
 * One follow-up of a paper contract: who, what, when.
 */
public final class PaperContractFollowUpAdapter extends BaseQuickAdapter<PaperContractEdit.FollowUp, BaseViewHolder> {

    public PaperContractFollowUpAdapter() {
        // Rows use the express-track item layout; its mTvUserName, mTvContent and mTvTime views
        // receive the three fields.
        super(R.layout.biz_office_item_express_track);
    }

    @Override
    protected void convert(BaseViewHolder holder, PaperContractEdit.FollowUp item) {
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName()).setText(R.id.mTvContent, item.getDescription()).setText(R.id.mTvTime, item.getCreateTime());
    }
}
