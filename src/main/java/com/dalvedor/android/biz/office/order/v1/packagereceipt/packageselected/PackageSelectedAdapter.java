package com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;

import kotlin.Metadata;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/packageselected/PackageSelectedAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/packageselected/StorePackage;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "module-biz-office_release"}, xi = 48)
public final class PackageSelectedAdapter extends BaseQuickAdapter<StorePackage, BaseViewHolder> {
    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder holder, StorePackage item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvPackageName)).setText(item.getPackageName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvPackageDetails)).setText(item.getPackageDetails());
        AppCompatTextView sellPayView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvAmountOfSellPay);
        String sellPayText = String.format("¥%s", Arrays.copyOf(new Object[]{DecimalUtils.formatDouble(item.getAmountOfSellPay(), 0)}, 1));
        sellPayView.setText(sellPayText);
        AppCompatTextView discountAmountView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvDiscountAmount);
        String discountAmountText = String.format("（已优惠：%s）", Arrays.copyOf(new Object[]{DecimalUtils.formatDouble(item.getDiscountAmount(), 0)}, 1));
        discountAmountView.setText(discountAmountText);
        AppCompatTextView realAmountView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvRealAmountAndDiscountRate);
        String realAmountText = String.format("原价%s，折扣率：%s", Arrays.copyOf(new Object[]{DecimalUtils.formatDouble(item.getRealAmount(), 0), DecimalUtils.formatDouble(item.getDiscountRate(), 2)}, 2));
        realAmountView.setText(realAmountText);
        ((AppCompatImageButton) holder.itemView.findViewById(R.id.mIvSelect)).setSelected(item.isSelect());
    }

    public PackageSelectedAdapter() {
        // null data list, marked as defaulted by the mask 2
        super(R.layout.biz_office_item_package_selected, null);
        addChildClickViewIds(new int[]{R.id.mIvSelect});
    }
}
