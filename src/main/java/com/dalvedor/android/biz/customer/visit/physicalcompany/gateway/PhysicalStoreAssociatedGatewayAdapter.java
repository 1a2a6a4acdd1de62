/*
 * Binds one CompanyGateway record to each row of the item layout, filling five text views:
 * location, company name, approving user name, gateway MAC and approval time.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.gateway;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.CompanyGateway;

public final class PhysicalStoreAssociatedGatewayAdapter extends BaseQuickAdapter<CompanyGateway, BaseViewHolder> {

    public PhysicalStoreAssociatedGatewayAdapter() {
        super(R.layout.biz_customer_item_physical_store_associated_gateway);
    }

    @Override
    protected void convert(BaseViewHolder holder, CompanyGateway item) {
        AppCompatTextView cityView = holder.itemView.findViewById(R.id.mTvCity);
        // Joins city and district in brackets, so city Shanghai and district Pudong give
        // [Shanghai-Pudong]. A null part shows as the text null, because String.format prints null
        // that way.
        cityView.setText(String.format("[%s-%s]", item.getCity(), item.getDistrict()));
        AppCompatTextView companyView = holder.itemView.findViewById(R.id.mTvCompany);
        companyView.setText(item.getCompany());
        AppCompatTextView approveUserView = holder.itemView.findViewById(R.id.mTvUserName);
        approveUserView.setText(item.getApproveDalvedorUserName());
        AppCompatTextView gatewayView = holder.itemView.findViewById(R.id.mTvGateway);
        gatewayView.setText(item.getMac());
        AppCompatTextView createTimeView = holder.itemView.findViewById(R.id.mTvCreateTime);
        // The approval time is rendered through DateUtils using its DEFAULT_FORMAT pattern.
        createTimeView.setText(DateUtils.formatDate(item.getApproveTime(), DateUtils.DEFAULT_FORMAT));
    }
}
