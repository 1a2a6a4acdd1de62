package com.dalvedor.android.biz.customer.company.business.mobile.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser;
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u0002H\u0014\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/mobile/adapter/MobileOrderSearchAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/company/business/mobile/model/MobileUser$Order;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "convert", "", "holder", "item", "module-biz-customer_release"}, xi = 48)
public final class MobileOrderSearchAdapter extends BaseQuickAdapter<MobileUser.Order, BaseViewHolder> implements LoadMoreModule {
    public MobileOrderSearchAdapter() {
        super(R.layout.biz_customer_item_mobile_dalvedor_order);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MobileUser.Order item) {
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
                MobileOrderSearchAdapter.openOrderDetails(holder, item, view3);
            }
        });
    }

    // Click handler: opens the order details screen through the router.
    private static final void openOrderDetails(BaseViewHolder holder, MobileUser.Order item, View view) {
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(item, "$item");
        if (Launcher.check()) {
            OrderDetailsLauncher navigation = Launcher.navigation(OrderDetailsLauncher.class);
            Context context = holder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
            navigation.startOrderDetailsActivity(context, item.getPKOrder(), 2);
        }
    }
}
