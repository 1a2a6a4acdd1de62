/*
 * Binds each OrderDiscount to one row of the biz_office_item_order_discount layout in a
 * BaseQuickAdapter list. The adapter calls convert for every row it shows, and convert writes
 * city, company, deal time, user name, order type name and amount into that row's text views. Time
 * and amount pass through DateUtils and DecimalUtils first.
 */
package com.dalvedor.android.biz.office.ordermanagement.details.other;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.ordermanagement.details.model.OrderDiscount;

import kotlin.jvm.internal.Intrinsics;

public final class OrderDiscountAdapter extends BaseQuickAdapter<OrderDiscount, BaseViewHolder> {
    public OrderDiscountAdapter() {
        // The null second argument gives the adapter no starting items, so rows appear only once
        // data is supplied later.
        super(R.layout.biz_office_item_order_discount, null);
    }

    /**
     * Deal time is shown through DateUtils.DEFAULT_FORMAT and the order amount with 2 passed as
     * the decimal count; the other fields are shown as they are.
     */
    @Override
    protected void convert(BaseViewHolder holder, OrderDiscount item) {
        // Both checks throw before any view is written if the adapter hands in a null holder or
        // item.
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(item.getCity());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompany());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDealTime)).setText(DateUtils.formatDate(item.getDealTime(), DateUtils.DISPLAY_PATTERN));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvOrderType)).setText(item.getOrderTypeName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAmount)).setText(DecimalUtils.formatDouble(item.getOrderAmount(), 2));
    }
}
