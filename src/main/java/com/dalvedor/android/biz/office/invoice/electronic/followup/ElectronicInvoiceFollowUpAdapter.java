/*
 * Binds each track entry of an electronic invoice to one row, writing the user name, content and
 * creation time into the text views of the express-track item layout.
 */
package com.dalvedor.android.biz.office.invoice.electronic.followup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceEdit;

/**
 * One step of an electronic invoice's track: who, what, when.
 */
public final class ElectronicInvoiceFollowUpAdapter extends BaseQuickAdapter<ElectronicInvoiceEdit.Track, BaseViewHolder> {

    public ElectronicInvoiceFollowUpAdapter() {
        // The rows reuse the express-track item layout, so its view ids are the ones convert
        // fills.
        super(R.layout.biz_office_item_express_track);
    }

    @Override
    protected void convert(BaseViewHolder holder, ElectronicInvoiceEdit.Track item) {
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName()).setText(R.id.mTvContent, item.getContent()).setText(R.id.mTvTime, item.getCreateTime());
    }
}
