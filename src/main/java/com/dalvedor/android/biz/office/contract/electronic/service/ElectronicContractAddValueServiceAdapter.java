/*
 * Fills one row per value-added service line of an electronic contract order: title, quantity with
 * its unit name, service items, unit price, paid amount, and the start and end service dates. The
 * constructor registers both date views as child click targets. Taps on them go to the adapter's
 * child click listener with the row position, not to a whole-row listener.
 */
package com.dalvedor.android.biz.office.contract.electronic.service;

import android.text.TextUtils;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contract.common.ContractConstants;
import com.dalvedor.android.biz.office.contract.electronic.order.ElectronicContractOrder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ElectronicContractAddValueServiceAdapter extends BaseQuickAdapter<ElectronicContractOrder.ElectronicContractModel.EContractOrderItemModel, BaseViewHolder> {
    public ElectronicContractAddValueServiceAdapter() {
        super(R.layout.biz_office_item_electronic_service_details_add_value_service);
        // Only these two ids report child clicks, so any new clickable view in the layout must be
        // added here too.
        addChildClickViewIds(R.id.mTvStartServiceTime, R.id.mTvEndServiceTime);
    }

    @Override
    protected void convert(BaseViewHolder holder, ElectronicContractOrder.ElectronicContractModel.EContractOrderItemModel item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        AppCompatTextView mTvServiceTitle = holder.itemView.findViewById(R.id.mTvServiceTitle);
        String goodsName = item.getGoodsName();
        mTvServiceTitle.setText(goodsName);

        AppCompatTextView mTvQuantity = holder.itemView.findViewById(R.id.mTvQuantity);
        // Joins the quantity to the unit name from ContractConstants with no space, so quantity 3
        // and unit name "X" give "3X".
        String format = String.format("%s%s", Arrays.copyOf(new Object[]{Integer.valueOf(item.getQuantity()), ContractConstants.INSTANCE.getUnitNameByUnit(item.getUnit())}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        mTvQuantity.setText(format);

        AppCompatTextView mTvServiceItems = holder.itemView.findViewById(R.id.mTvServiceItems);
        mTvServiceItems.setText(item.getGoodsItemName());

        AppCompatTextView mTvUnitPrice = holder.itemView.findViewById(R.id.mTvUnitPrice);
        // The unit price and the paid amount are each formatted to two decimals on their own; the
        // row never multiplies price by quantity.
        mTvUnitPrice.setText(DecimalUtils.formatDouble(item.getUnitPrice(), 2));

        AppCompatTextView mTvPrice = holder.itemView.findViewById(R.id.mTvPrice);
        mTvPrice.setText(DecimalUtils.formatDouble(item.getPayAmount(), 2));

        AppCompatTextView mTvStartServiceTime = holder.itemView.findViewById(R.id.mTvStartServiceTime);
        // dateText is shared by both dates and must still be "" when the end-time check runs. Any
        // earlier assignment would put the wrong text into an empty end time.
        String dateText = "";
        // An empty start time clears the view instead of leaving the date from a reused row.
        mTvStartServiceTime.setText(!TextUtils.isEmpty(item.getStartTime()) ? DateUtils.formatDate(item.getStartTime(), DateUtils.DATE_FORMAT) : dateText);

        AppCompatTextView mTvEndServiceTime = holder.itemView.findViewById(R.id.mTvEndServiceTime);
        if (!TextUtils.isEmpty(item.getEndTime())) {
            dateText = DateUtils.formatDate(item.getEndTime(), DateUtils.DATE_FORMAT);
        }
        // Set unconditionally, so an empty end time shows "" rather than a stale value.
        mTvEndServiceTime.setText(dateText);
    }
}
