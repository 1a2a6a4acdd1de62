package com.dalvedor.android.biz.customer.company.business.mobile.adapter;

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
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser;
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0016J\u0018\u0010\t\u001a\u00020\u00032\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0016\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/mobile/adapter/MobileDalvedorOrderViewBinder;", "Lcom/drakeet/multitype/ItemViewBinder;", "Lcom/dalvedor/android/biz/customer/company/business/mobile/model/MobileUser$Order;", "Lcom/dalvedor/android/biz/customer/company/business/mobile/adapter/MobileDalvedorOrderViewBinder$ViewHolder;", "()V", "onBindViewHolder", "", "holder", "item", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "ViewHolder", "module-biz-customer_release"}, xi = 48)
public final class MobileDalvedorOrderViewBinder extends ItemViewBinder<MobileUser.Order, MobileDalvedorOrderViewBinder.ViewHolder> {

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/mobile/adapter/MobileDalvedorOrderViewBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "module-biz-customer_release"}, xi = 48)
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, MobileUser.Order item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        AppCompatTextView view = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName);
        String format = String.format("%s\uff0c%s", Arrays.copyOf(new Object[]{item.getUserName(), item.getCellphone()}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        view.setText((CharSequence) format);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvSalesman)).setText((CharSequence) item.getOwnerName());
        AppCompatTextView view2 = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvPaymentData);
        String format2 = String.format("%s %s %d月", Arrays.copyOf(new Object[]{item.getPayType(), DecimalUtils.formatDouble(item.getAmount(), 2), Integer.valueOf(item.getMonthCount())}, 3));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
        view2.setText((CharSequence) format2);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDealTime)).setText((CharSequence) DateUtils.formatDate(item.getDealTime(), DateUtils.DATE_FORMAT));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view3) {
                MobileDalvedorOrderViewBinder.openOrderDetails(holder, item, view3);
            }
        });
    }

    // Click handler: opens the order details screen through the router.
    private static final void openOrderDetails(ViewHolder holder, MobileUser.Order item, View view) {
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(item, "$item");
        if (Launcher.check()) {
            OrderDetailsLauncher navigation = Launcher.navigation(OrderDetailsLauncher.class);
            Context context = holder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
            navigation.startOrderDetailsActivity(context, item.getPKOrder(), 2);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View item_view = inflater.inflate(R.layout.biz_customer_item_mobile_dalvedor_order, parent, false);
        Intrinsics.checkNotNullExpressionValue(item_view, "inflater.inflate(R.layou…oww_order, parent, false)");
        return new ViewHolder(item_view);
    }
}
