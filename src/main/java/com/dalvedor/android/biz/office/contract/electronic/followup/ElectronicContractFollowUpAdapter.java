/*
 * Lists the steps of an electronic contract's signing track, filling the user name, content and
 * time views of the item layout for each step.
 */
package com.dalvedor.android.biz.office.contract.electronic.followup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;

/**
 * One step of an electronic contract's signing track: who, what, when.
 */
public final class ElectronicContractFollowUpAdapter extends BaseQuickAdapter<ElectronicContractFollowUp, BaseViewHolder> {

    public ElectronicContractFollowUpAdapter() {
        super(R.layout.biz_office_item_express_track);
    }

    @Override
    protected void convert(BaseViewHolder holder, ElectronicContractFollowUp item) {
        // Values are shown as received, so the time appears in the server's string form.
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName()).setText(R.id.mTvContent, item.getContent()).setText(R.id.mTvTime, item.getCreateTime());
    }
}
