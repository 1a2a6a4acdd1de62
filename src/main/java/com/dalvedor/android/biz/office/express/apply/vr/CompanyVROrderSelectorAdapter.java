/*
 * Binds each CompanyVROrder to one row of the VR order selector list. Each row shows a check icon
 * driven by the order's select flag, the order number, the amount, an audit status label and the
 * camera count.
 */
package com.dalvedor.android.biz.office.express.apply.vr;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;

public final class CompanyVROrderSelectorAdapter extends BaseQuickAdapter<CompanyVROrder, BaseViewHolder> {

    public CompanyVROrderSelectorAdapter() {
        super(R.layout.biz_office_item_company_vr_order_selector);
    }

    /**
     * The icon reflects the item's select flag, so the activity must refresh the adapter after
     * changing flags. The amount goes through DecimalUtils.formatDouble with 2 and gets a ¥
     * prefix. An objectChecked of 1 shows 已审核, and any other value shows 待审核.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull CompanyVROrder item) {
        ((ImageView) holder.itemView.findViewById(R.id.mIvSelected)).setSelected(item.isSelect());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvOrderNo)).setText(item.getOrderNum());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAmount)).setText(String.format("¥%s", DecimalUtils.formatDouble(item.getAmount(), 2)));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus))
                .setText(item.getObjectChecked() == 1 ? "已审核" : "待审核");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCameraCount)).setText(String.valueOf(item.getCount()));

    }
}
