/*
 * Binds gateway certification applications into list rows for BaseQuickAdapter, with load-more
 * support. Each row shows the applicant, company and department, the mac value, and the apply and
 * deal times. Pending rows expose refuse and approve buttons, whose taps reach the host through
 * the adapter's child click listener. Handled rows hide those buttons and show a status icon
 * instead.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist.certification;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.gateway.certificationlist.certification.model.GatewayCertificationApply;

public final class GatewayCertificationApplyAdapter extends BaseQuickAdapter<GatewayCertificationApply.GatewayCertificationApplyModel, BaseViewHolder> implements LoadMoreModule {
    public GatewayCertificationApplyAdapter() {
        // Passes null as the initial data, so the list stays empty until the host supplies items.
        super(R.layout.biz_customer_item_gateway_certification_apply, null);
        // Registers both action buttons so their clicks go to the child-click callback rather than
        // the row click; removing a view here stops its taps from reaching that callback.
        addChildClickViewIds(R.id.mTvRefused, R.id.mTvApproval);
    }

    @Override
    protected void convert(BaseViewHolder holder, GatewayCertificationApply.GatewayCertificationApplyModel item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(item.getCity());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(String.format("%s-%s", item.getCompany(), item.getDepartmentName()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserInfo());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact)).setText(item.getApplyUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAccount)).setText(item.getAuthenticationEmail());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMacAddressTitle)).setText(item.getMacType() == 1 ? "网关编号" : "机器编码");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMacAddress)).setText(item.getMac());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvApplyTime)).setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DATE_FORMAT));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDealTime)).setText(!TextUtils.isEmpty(item.getDealTime()) ? DateUtils.formatDate(item.getDealTime(), DateUtils.DATE_FORMAT) : "—— ——");
        // Rows are recycled, so every branch sets the visibility of all three views; otherwise a
        // handled row could inherit the action buttons of an earlier pending row.
        if (item.getStatus() == 0) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvRefused)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvApproval)).setVisibility(View.VISIBLE);
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvStatus)).setVisibility(View.GONE);
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvRefused)).setVisibility(View.GONE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvApproval)).setVisibility(View.GONE);
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvStatus)).setVisibility(View.VISIBLE);
            // Status 1 shows the approval drawable and 2 the refused drawable; any other non-zero
            // status clears the image so a recycled icon does not linger.
            switch (item.getStatus()) {
                case 1:
                    ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvStatus)).setImageResource(R.drawable.biz_customer_ic_gateway_certification_apply_approval);
                    break;
                case 2:
                    ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvStatus)).setImageResource(R.drawable.biz_customer_ic_gateway_certification_apply_refused);
                    break;
                default:
                    ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvStatus)).setImageDrawable(null);
                    break;
            }
        }
    }
}
