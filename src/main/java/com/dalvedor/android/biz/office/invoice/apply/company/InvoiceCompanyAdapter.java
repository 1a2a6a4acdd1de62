/*
 * Binds customer records into rows of an invoice company list: each row shows city and district
 * joined by a hyphen, the company, user name, contact, phone and a formatted creation time, all
 * read from one Customer.CustomerModel.
 */
package com.dalvedor.android.biz.office.invoice.apply.company;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.office.R;

import java.util.Arrays;

public final class InvoiceCompanyAdapter extends BaseQuickAdapter<Customer.CustomerModel, BaseViewHolder> {
    public InvoiceCompanyAdapter() {
        // Rows inflate from the item layout, and the null data argument starts the adapter with no
        // rows until data is given to it.
        super(R.layout.biz_office_item_invoice_company, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Customer.CustomerModel customerModel) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCity);
        // Joins city and district with a hyphen, so "X" and "Y" give "X-Y"; a null part prints as
        // the text null.
        String format = String.format("%s-%s", Arrays.copyOf(new Object[]{customerModel.getCity(), customerModel.getDistrict()}, 2));
        appCompatTextView.setText(format);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCompany)).setText(customerModel.getCompany());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(customerModel.getDalvedorUserName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContact)).setText(customerModel.getCompanyContactor());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCellphone)).setText(customerModel.getCompanyCellphone());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(customerModel.getCreateTime(), DateUtils.DISPLAY_PATTERN));
    }
}
