/*
 * Binds each invoice track step to a row of the express track item layout, reusing its user name,
 * content and time views; the step's description fills the content view.
 */
package com.dalvedor.android.biz.office.invoice.apply.track;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit;

/**
 * One step of an invoice's track: who, what, when.
 */
public final class InvoiceTrackAdapter extends BaseQuickAdapter<InvoiceEdit.InvoiceTrack, BaseViewHolder> {

    public InvoiceTrackAdapter() {
        super(R.layout.biz_office_item_express_track);
    }

    @Override
    protected void convert(BaseViewHolder holder, InvoiceEdit.InvoiceTrack item) {
        // The three setText calls are chained because each one returns the holder.
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName()).setText(R.id.mTvContent, item.getDescription()).setText(R.id.mTvTime, item.getCreateTime());
    }
}
