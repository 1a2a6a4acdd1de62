/*
 * Binds each VrUser.CameraOrder row in a multitype RecyclerView list. onCreateViewHolder inflates
 * biz_customer_item_vr_order, and onBindViewHolder fills in the deal time, the owner name and a
 * payment summary. It also attaches a click listener that opens the order details screen for the
 * order's PKOrder, passing code 6.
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

public final class VrCameraOrderViewBinder extends ItemViewBinder<VrUser.CameraOrder, VrCameraOrderViewBinder.ViewHolder> {
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the three text views on every bind and overwrites their text and the click
     * listener, so a recycled holder shows only the current order. The payment line is the pay
     * type, the amount formatted by DecimalUtils with argument 2, and the camera count, joined by
     * spaces; a count of 3 ends in "3个".
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, VrUser.CameraOrder cameraOrder) {
        ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvDealTime)).setText(DateUtils.format(cameraOrder.getDealTime(), DateUtils.DATE_FORMAT));
        ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvSalesman)).setText(cameraOrder.getOwnerName());
        ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.mTvPaymentData)).setText(String.format("%s %s %d个", Arrays.copyOf(new Object[]{cameraOrder.getPayType(), DecimalUtils.formatDouble(cameraOrder.getAmount(), 2), Integer.valueOf(cameraOrder.getCameraCount())}, 3)));
        viewHolder.itemView.setOnClickListener(view -> openOrderDetails(viewHolder, cameraOrder, view));
    }

    /**
     * Navigates only when Launcher.check() returns true; otherwise a tap does nothing. The context
     * is taken from the row view.
     */
    private static void openOrderDetails(ViewHolder viewHolder, VrUser.CameraOrder cameraOrder, View view) {
        if (Launcher.check()) {
            OrderDetailsLauncher orderDetailsLauncher = Launcher.navigation(OrderDetailsLauncher.class);
            Context context = viewHolder.itemView.getContext();
            orderDetailsLauncher.startOrderDetailsActivity(context, cameraOrder.getPKOrder(), 6);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        View inflate = layoutInflater.inflate(R.layout.biz_customer_item_vr_order, viewGroup, false);
        return new ViewHolder(inflate);
    }
}
