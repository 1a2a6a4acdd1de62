/*
 * Fills one row of the invoice title search results with the enterprise name and credit code,
 * chaining both setText calls on the holder.
 */
package com.dalvedor.android.biz.office.invoice.apply.invoicetitle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;

/**
 * One invoice title found by keyword: the enterprise and its tax number.
 */
public final class InvoiceTitleAdapter extends BaseQuickAdapter<InvoiceTitle, BaseViewHolder> {

    public InvoiceTitleAdapter() {
        super(R.layout.biz_office_item_invoice_title);
    }

    @Override
    protected void convert(BaseViewHolder holder, InvoiceTitle item) {
        holder.setText(R.id.mTvCompany, item.getCompany()).setText(R.id.mTvCreditCode, item.getCreditCode());
    }
}
