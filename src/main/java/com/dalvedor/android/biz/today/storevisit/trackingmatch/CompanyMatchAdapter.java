/*
 * Binds each Company to one row of the match list, showing location, name, contact, an own-store
 * badge, business status and selection state.
 */
package com.dalvedor.android.biz.today.storevisit.trackingmatch;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;

public class CompanyMatchAdapter extends BaseQuickAdapter<Company, BaseViewHolder> {

    public CompanyMatchAdapter() {
        super(R.layout.biz_today_item_company_match);
    }

    @Override
    protected void convert(BaseViewHolder helper, Company company) {
        // For example, city "A" and district "B" give "[A-B]". A null part prints as "null"
        // through String.format.
        helper.setText(R.id.tv_city_district, String.format("[%s-%s]", company.getCity(), company.getDistrict()));
        helper.setText(R.id.tv_company_name, company.getCompany());
        helper.setText(R.id.tv_company_contact, company.getCompanyContactor());
        // The badge stays hidden unless IsMyTask is exactly 1.
        helper.setGone(R.id.tv_my_task, company.getIsMyTask() != 1);
        CompanyBusinessView businessView=helper.getView(R.id.company_business);
        businessView.setCompanyBusinessStatus(company.getCompanyBusinessData());

        View iv_select = helper.getView(R.id.iv_select);
        // The selected state on this view is what draws the chosen marker.
        iv_select.setSelected(company.isSelect());
    }
}
