/*
 * Fills one RecyclerView row for a small-program order and opens that order's detail screen on
 * click. It follows the same path as MicroStationOrderViewBinder, including the same row layout
 * and view ids. Only the model type and the constant given to the details launcher differ. Views
 * are looked up from itemView on every bind, because the holder stores none.
 */
package com.dalvedor.android.biz.customer.company.business.microstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.microstation.model.MicroStationUser;
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import java.util.Arrays;

/**
 * Handles items of type MicroStationUser.SmallProgramOrder, the second order kind in the same list
 * model.
 */
public final class SmallProgramOrderViewBinder extends ItemViewBinder<MicroStationUser.SmallProgramOrder, SmallProgramOrderViewBinder.ViewHolder> {
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, MicroStationUser.SmallProgramOrder smallProgramOrder) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvDepartment);
        // The label prefix is followed by the store name; a null name is rendered as "null" by %s.
        String str = "门店：%s";
        Object[] objArr = new Object[1];
        Object departmentName = smallProgramOrder.getDepartmentName();
        objArr[0] = departmentName;
        Object format = String.format(str, Arrays.copyOf(objArr, 1));
        appCompatTextView.setText((CharSequence) format);
        ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvSalesman)).setText((CharSequence) smallProgramOrder.getOwnerName());
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvPaymentData);
        Object[] objArr2 = new Object[3];
        String payType = smallProgramOrder.getPayType();
        objArr2[0] = payType;
        objArr2[1] = DecimalUtils.formatDouble(smallProgramOrder.getAmount(), 2);
        objArr2[2] = Integer.valueOf(smallProgramOrder.getMonthCount());
        // Joins pay type, the amount formatted by DecimalUtils.formatDouble with 2, and the
        // integer month count followed by the month character, e.g. "P <amount> 12月" for 12
        // months.
        Object format2 = String.format("%s %s %d月", Arrays.copyOf(objArr2, 3));
        appCompatTextView2.setText((CharSequence) format2);
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvDealTime);
        String dealTime = smallProgramOrder.getDealTime();
        // The deal time arrives as a string and is reformatted with DateUtils.DATE_FORMAT.
        appCompatTextView3.setText((CharSequence) DateUtils.formatDate(dealTime, DateUtils.DATE_FORMAT));
        // Rebinding overwrites the previous listener, so a reused row never opens a stale order.
        viewHolder.itemView.setOnClickListener(view -> openOrderDetails(viewHolder, smallProgramOrder, view));
    }

    // Opens the details screen of the clicked order.
    private static void openOrderDetails(ViewHolder viewHolder, MicroStationUser.SmallProgramOrder smallProgramOrder, View view) {
        // If Launcher.check() is false, the click is ignored.
        if (Launcher.check()) {
            OrderDetailsLauncher navigation = Launcher.navigation(OrderDetailsLauncher.class);
            Context context = viewHolder.itemView.getContext();
            // The constant 4 is the only difference from the micro-station binder's call, which
            // passes 3.
            navigation.startOrderDetailsActivity(context, smallProgramOrder.getPKOrder(), 4);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflates the same layout as the micro-station binder, which is why the same view ids
        // resolve in onBindViewHolder.
        View inflate = layoutInflater.inflate(R.layout.biz_customer_item_micro_station_order, viewGroup, false);
        return new ViewHolder(inflate);
    }
}
