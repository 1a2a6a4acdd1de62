/*
 * Binds each demand contact to a row of four text views: user name, mobile, company and email. No
 * child views are registered, so only whole-row clicks reach the screen.
 */
package com.dalvedor.android.biz.business.customer.contacts.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact;

/**
 * 需求联系人：姓名、手机，所属公司，邮箱
 */
public final class CompanyContactAdapter extends BaseQuickAdapter<CompanyContact, BaseViewHolder> {

    public CompanyContactAdapter() {
        super(R.layout.biz_item_company_contact, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, CompanyContact item) {
        holder.setText(R.id.mTvUserName, item.getUserName());
        holder.setText(R.id.mTvCellphone, item.getCellphone());
        holder.setText(R.id.mTvCompany, item.getCompany());
        holder.setText(R.id.mTvEmail, item.getEmail());
    }
}
