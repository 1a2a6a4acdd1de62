/*
 * Binds each associated-company row. A row shows the city-prefixed company name, a business status
 * widget, the contact name and an underlined phone number. The phone view is registered as a
 * clickable child, so the activity's child-click listener can dial the number.
 */
package com.dalvedor.android.biz.today.cluesales.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.cluesales.model.ClueSalesDetails;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;

/**
 * Description : 关联客户
 */
public class AssociationsCustomersAdapter extends BaseQuickAdapter<ClueSalesDetails.Company, BaseViewHolder> {

    public AssociationsCustomersAdapter() {
        super(R.layout.biz_today_item_clue_sales_associations_customers);
        // Without this registration, taps on the phone view would not reach onCompanyChildClick.
        addChildClickViewIds(new int[]{R.id.tv_contact_number});
    }

    @Override
    protected void convert(BaseViewHolder helper, ClueSalesDetails.Company item) {
        // True only for the last row. With three items, the row at position 2 gets true, and
        // setGone then hides its divider.
        boolean showDivider = helper.getAdapterPosition() == getData().size() - 1;
        helper.setGone(R.id.view_divider, showDivider);
        // For example, city A and company B give "[A] B".
        helper.setText(R.id.tv_company_name, String.format("[%s] %s", item.getCity(), item.getCompany()));
        CompanyBusinessView companyBusinessView = helper.getView(R.id.company_business);
        companyBusinessView.setCompanyBusinessStatus(item.getBusinessData());
        helper.setText(R.id.tv_contact, item.getUserName());
        TextView contactNumberView = helper.getView(R.id.tv_contact_number);
        contactNumberView.setText(item.getCellphone());
        contactNumberView.getPaint().setUnderlineText(true);
    }
}
