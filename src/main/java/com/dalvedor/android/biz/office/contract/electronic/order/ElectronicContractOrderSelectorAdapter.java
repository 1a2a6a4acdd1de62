/*
 * Fills one picker row per electronic contract order. The check image's selected state follows the
 * item's own select flag, and the order number, amount, business, payment account and remark come
 * straight from the item. Every view is set on every call because the library reuses holders
 * between rows.
 */
package com.dalvedor.android.biz.office.contract.electronic.order;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ElectronicContractOrderSelectorAdapter extends BaseQuickAdapter<ElectronicContractOrder.ElectronicContractModel, BaseViewHolder> {
    public ElectronicContractOrderSelectorAdapter() {
        super(R.layout.biz_office_item_electronic_contract_order_selector);
    }

    @Override
    protected void convert(BaseViewHolder holder, ElectronicContractOrder.ElectronicContractModel item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        AppCompatImageView mIvSelect = holder.itemView.findViewById(R.id.mIvSelect);
        // The selection lives on the item, so a change to it shows only after the row is bound
        // again.
        mIvSelect.setSelected(item.isSelect());

        AppCompatTextView mTvOrderNumber = holder.itemView.findViewById(R.id.mTvOrderNumber);
        mTvOrderNumber.setText(item.getOrderNumber());

        AppCompatTextView mTvAmount = holder.itemView.findViewById(R.id.mTvAmount);
        // DecimalUtils first cuts the receipt amount to two decimals, and the result is then
        // prefixed with the yuan sign.
        String format = String.format("¥%s", Arrays.copyOf(new Object[]{DecimalUtils.formatDouble(item.getReceiptAmount(), 2)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        mTvAmount.setText(format);

        AppCompatTextView mTvOpenBusiness = holder.itemView.findViewById(R.id.mTvOpenBusiness);
        mTvOpenBusiness.setText(item.getOpenBusinesses());

        AppCompatTextView mTvPaymentMethod = holder.itemView.findViewById(R.id.mTvPaymentMethod);
        // Shows the receipt account with the company in parentheses, so account A and company B
        // give "A(B)".
        String format2 = String.format("%s(%s)", Arrays.copyOf(new Object[]{item.getReceiptAccountName(), item.getDalvedorCompanyName()}, 2));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
        mTvPaymentMethod.setText(format2);

        AppCompatTextView mTvRemark = holder.itemView.findViewById(R.id.mTvRemark);
        mTvRemark.setText(item.getRemark());
    }
}
