/*
 * Fills the rows of the order list, one Order.OrderModel per row of the
 * biz_office_item_order_management layout. Implementing LoadMoreModule lets BaseQuickAdapter
 * attach its load-more support for paging. Each row shows city, company, the amount formatted with
 * 2 decimals, the user name and the deal time. The city view is also registered for child clicks.
 */
package com.dalvedor.android.biz.office.ordermanagement.list.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.model.Order;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class OrderManagementAdapter extends BaseQuickAdapter<Order.OrderModel, BaseViewHolder> implements LoadMoreModule {

    public OrderManagementAdapter() {
        super(R.layout.biz_office_item_order_management, null);
        // Taps on the city text are reported through the adapter's child-click listener with the
        // mTvCity id.
        addChildClickViewIds(R.id.mTvCity);
    }

    @Override
    protected void convert(BaseViewHolder holder, Order.OrderModel item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(item.getCity());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompanyName)).setText(item.getCompany());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAmount)).setText(DecimalUtils.formatDouble(item.getAmount(), 2));
        // Order type 0 shows the user name alone; any other type appends its type text after two
        // spaces, so name "A" with text "B" reads "A  B".
        if (item.getOrderType() != 0) {
            AppCompatTextView mTvUserName = holder.itemView.findViewById(R.id.mTvUserName);
            String format = String.format("%s  %s", Arrays.copyOf(new Object[]{item.getDalvedorUserName(), item.getOrderTypeText()}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            mTvUserName.setText(format);
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());
        }
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDealTime)).setText(DateUtils.formatDate(item.getDealTime(), DateUtils.DISPLAY_PATTERN));
    }

}
