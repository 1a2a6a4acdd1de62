/*
 * Binds customers to rows of company name, contact, phone and a check mark driven by isSelect. The
 * name and phone are registered as child-click views, so the screen tells a tap on the name, which
 * opens details, from a tap on the phone, which dials, and from a plain row click. Implementing
 * LoadMoreModule turns on the library's load-more support for paging.
 */
package com.dalvedor.android.biz.business.customer.company.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.customer.company.model.Customer;

/**
 * 客户列表：公司名（点开详情），联系人，电话（拨打），选中的打勾
 */
public final class CustomerSelectorAdapter extends BaseQuickAdapter<Customer.CustomerModel, BaseViewHolder> implements LoadMoreModule {

    public CustomerSelectorAdapter() {
        super(R.layout.biz_item_customer_selector, null);
        addChildClickViewIds(R.id.tv_company_name, R.id.tv_company_cellphone);
    }

    @Override
    protected void convert(BaseViewHolder holder, Customer.CustomerModel item) {
        holder.setText(R.id.tv_company_name, item.getCompany());
        holder.setText(R.id.tv_company_contactor, item.getCompanyContactor());
        holder.setText(R.id.tv_company_cellphone, item.getCompanyCellphone());
        holder.getView(R.id.mIvSelected).setSelected(item.isSelect());
    }
}
