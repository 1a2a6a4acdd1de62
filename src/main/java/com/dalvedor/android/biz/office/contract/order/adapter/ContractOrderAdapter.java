/*
 * Shows contract orders in one of two modes chosen by type: a pick list whose check marks follow a
 * shared set of selected ids, or a list with a delete button registered as a child click view.
 * Both setters only store their value, so rows already on screen keep their old mode and marks
 * until the caller rebinds them. Order number, business, description and two-decimal amount are
 * set on every bind.
 */
package com.dalvedor.android.biz.office.contract.order.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contract.order.model.IContractOrder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class ContractOrderAdapter extends BaseQuickAdapter<IContractOrder, BaseViewHolder> {
    /**
     * Stores the caller's set itself, so later changes to it show in rows bound afterwards; it is
     * null until setSelectedIDSet is called.
     */
    private Set<String> selectedIDSet;
    /**
     * Defaults to 0, the selection mode, until setType is called.
     */
    private int type;

    public ContractOrderAdapter() {
        super(R.layout.biz_office_item_contract_order);
        addChildClickViewIds(R.id.mTvDelete);
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setSelectedIDSet(Set<String> selectedIDSet) {
        Intrinsics.checkNotNullParameter(selectedIDSet, "selectedIDSet");
        this.selectedIDSet = selectedIDSet;
    }


    @Override
    protected void convert(BaseViewHolder holder, IContractOrder item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // Type 0 shows the selection mark; type 1 shows the delete button.
        if (type == 0) {
            AppCompatImageView mIvSelect = holder.itemView.findViewById(R.id.mIvSelect);
            mIvSelect.setVisibility(View.VISIBLE);

            AppCompatTextView mTvDelete = holder.itemView.findViewById(R.id.mTvDelete);
            mTvDelete.setVisibility(View.GONE);

            AppCompatImageView iv = holder.itemView.findViewById(R.id.mIvSelect);
            Set<String> set = selectedIDSet;
            // With no set yet, every row shows unselected; otherwise a row is marked when its
            // primary-key object is in the set.
            iv.setSelected(set != null ? set.contains(item.getPKObject()) : false);
        } else {
            AppCompatImageView mIvSelect = holder.itemView.findViewById(R.id.mIvSelect);
            mIvSelect.setVisibility(View.GONE);

            AppCompatTextView mTvDelete = holder.itemView.findViewById(R.id.mTvDelete);
            // Any type other than 0 or 1 hides both the mark and the delete button.
            mTvDelete.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        }

        AppCompatTextView mTvOrderNo = holder.itemView.findViewById(R.id.mTvOrderNo);
        mTvOrderNo.setText(item.getOrderNo());

        AppCompatTextView mTvBusiness = holder.itemView.findViewById(R.id.mTvBusiness);
        mTvBusiness.setText(item.getBusiness());

        AppCompatTextView mTvDescription = holder.itemView.findViewById(R.id.mTvDescription);
        mTvDescription.setText(item.getOrderDescription());

        AppCompatTextView mTvOrderAmount = holder.itemView.findViewById(R.id.mTvOrderAmount);
        mTvOrderAmount.setText(DecimalUtils.formatDouble(item.getOrderAmount(), 2));
    }
}
