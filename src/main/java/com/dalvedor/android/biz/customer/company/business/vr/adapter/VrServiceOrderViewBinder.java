/*
 * Binds each VrUser.ServiceOrder row in a multitype RecyclerView list, reusing the
 * biz_customer_item_vr_order layout of the camera order rows. onBindViewHolder fills in the deal
 * time, the owner name and a payment summary built from the month count. A tap opens the order
 * details screen for the order's PKOrder, passing code 7.
 */
package com.dalvedor.android.biz.customer.company.business.vr.adapter;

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
import com.dalvedor.android.biz.customer.company.business.vr.model.VrUser;
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import java.util.Arrays;

public final class VrServiceOrderViewBinder extends ItemViewBinder<VrUser.ServiceOrder, VrServiceOrderViewBinder.ViewHolder> {
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Every bind rewrites the text and replaces the click listener, so nothing from a previous
     * order survives recycling. The payment line joins the pay type, the DecimalUtils amount
     * formatted with argument 2, and the month count with spaces; a count of 12 ends in "12月".
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, VrUser.ServiceOrder serviceOrder) {
        ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvDealTime)).setText(DateUtils.format(serviceOrder.getDealTime(), DateUtils.DATE_FORMAT));
        ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvSalesman)).setText(serviceOrder.getOwnerName());
        ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvPaymentData)).setText(String.format("%s %s %d月", Arrays.copyOf(new Object[]{serviceOrder.getPayType(), DecimalUtils.formatDouble(serviceOrder.getAmount(), 2), Integer.valueOf(serviceOrder.getMonthCount())}, 3)));
        viewHolder.itemView.setOnClickListener(view -> openOrderDetails(viewHolder, serviceOrder, view));
    }

    /**
     * Opens details only if Launcher.check() returns true, using the row view's context for the
     * launch.
     */
    private static void openOrderDetails(ViewHolder viewHolder, VrUser.ServiceOrder serviceOrder, View view) {
        if (Launcher.check()) {
            OrderDetailsLauncher orderDetailsLauncher = Launcher.navigation(OrderDetailsLauncher.class);
            Context context = viewHolder.itemView.getContext();
            orderDetailsLauncher.startOrderDetailsActivity(context, serviceOrder.getPKOrder(), 7);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        View inflate = layoutInflater.inflate(R.layout.biz_customer_item_vr_order, viewGroup, false);
        return new ViewHolder(inflate);
    }
}
