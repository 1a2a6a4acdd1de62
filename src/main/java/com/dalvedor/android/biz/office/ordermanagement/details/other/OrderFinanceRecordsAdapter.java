/*
 * Shows an order's finance records, one per row of the biz_office_item_order_finance_records
 * layout. For each record, convert fills four text views: a bracketed id and bank label, a yen
 * amount, the payment time and the description. The payment time and description are set as given.
 */
package com.dalvedor.android.biz.office.ordermanagement.details.other;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.ordermanagement.details.model.OrderFinanceRecord;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * 定金/款 adapter
 **/
public final class OrderFinanceRecordsAdapter extends BaseQuickAdapter<OrderFinanceRecord, BaseViewHolder> {
    public OrderFinanceRecordsAdapter() {
        super(R.layout.biz_office_item_order_finance_records, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderFinanceRecord item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        AppCompatTextView mTvBank = holder.itemView.findViewById(R.id.mTvBank);
        // Builds the label from the numeric finance ID and the bank, so ID 12 with bank "B" gives
        // "[12][B]"; a null bank would print as "null".
        String format = String.format("[%s][%s]", Arrays.copyOf(new Object[]{Integer.valueOf(item.getFinanceID()), item.getBank()}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        mTvBank.setText(format);
        AppCompatTextView mTvAmount = holder.itemView.findViewById(R.id.mTvAmount);
        // DecimalUtils formats the amount with 2 passed as the decimal count, and the result is
        // then prefixed with the yen sign, so a formatted "30.50" shows as "¥30.50".
        String format2 = String.format("¥%s", Arrays.copyOf(new Object[]{DecimalUtils.formatDecimal(item.getAmount(), 2)}, 1));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
        mTvAmount.setText(format2);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvPaymentTime)).setText(item.getPayTime());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDescription)).setText(item.getDescription());
    }
}
