package com.dalvedor.android.biz.office.order.v1.packagereceipt.packagefixed;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderItem;

import kotlin.Metadata;

import java.util.Arrays;
import java.util.Locale;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00032\u0006\u0010\n\u001a\u00020\u0002H\u0014J\u000e\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u0006R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/packagefixed/PaidServiceFixedAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/office/order/v1/orderreceipt/model/OrderItem;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "isMultipleStore", "", "convert", "", "holder", "item", "setMultipleStore", "bool", "module-biz-office_release"}, xi = 48)
public final class PaidServiceFixedAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {
    private boolean isMultipleStore;

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder holder, OrderItem item) {
        String storeName;
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvBusinessIcon)).setImageResource(item.getBusinessIcon());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvBusinessName)).setText(item.getBusinessName());
        Locale locale = Locale.CHINA;
        String packageInformation = String.format(locale, "%s*%d个*%s年\n¥%s(已优惠%s元)", Arrays.copyOf(new Object[]{item.getOrder().getPackageName(), Integer.valueOf(item.getOrder().getBuyCount()), DecimalUtils.formatDouble(item.getOrder().getYear(), 1), DecimalUtils.formatDouble(item.getOrder().getSellPrice(), 2), item.getOrder().getDiscountPriceTotal()}, 5));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvPackageInformation)).setText(packageInformation);
        // Store selection is only offered for item 16 in single-store mode
        if (item.getId() != 16 || this.isMultipleStore) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreName)).setVisibility(View.GONE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreSelect)).setVisibility(View.GONE);
            return;
        }
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreName)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreSelect)).setVisibility(View.VISIBLE);
        AppCompatTextView storeNameView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreName);
        if (item.getTag() == null || !(item.getTag() instanceof String)) {
            storeName = "";
        } else {
            storeName = item.getTag().toString();
        }
        storeNameView.setText(storeName);
    }

    public final void setMultipleStore(boolean isMultipleStore) {
        this.isMultipleStore = isMultipleStore;
    }

    public PaidServiceFixedAdapter() {
        // null data list, marked as defaulted by the mask 2
        super(R.layout.biz_office_item_paid_service_fixed, null);
        addChildClickViewIds(new int[]{R.id.mTvStoreSelect});
    }
}
