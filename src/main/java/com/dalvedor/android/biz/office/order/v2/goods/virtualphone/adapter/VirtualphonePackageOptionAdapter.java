/*
 * Binds virtual phone package settings to rows of a selectable list. Each row shows the package's
 * included call minutes, its per-minute price outside the package and its total price. The row's
 * selected state and its checkbox both follow the item's selected flag. Taps on the checkbox are
 * registered as child clicks so the host can handle selection.
 */
package com.dalvedor.android.biz.office.order.v2.goods.virtualphone.adapter;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v2.goods.virtualphone.model.VirtalPhonePackageAndAmountSetting;

/**
 * @description 小号套餐选择
 */
public final class VirtualphonePackageOptionAdapter extends BaseQuickAdapter<VirtalPhonePackageAndAmountSetting.PackageSetting, BaseViewHolder> {

    public VirtualphonePackageOptionAdapter() {
        super(R.layout.biz_office_item_order_package_option);
        // Registering the checkbox as a child click view sends taps on it to the adapter's child
        // click listener instead of the item click listener.
        addChildClickViewIds(R.id.mCbPackage);
    }

    @Override
    protected void convert(BaseViewHolder holder, VirtalPhonePackageAndAmountSetting.PackageSetting item) {
        // The row and the checkbox are set from the flag every time they are bound, so recycled
        // rows never keep an old check state. For example, 300 minutes and a price of 50 give
        // "含300分钟通话" and "50元".
        holder.itemView.setSelected(item.isSelected());
        ((AppCompatCheckBox) holder.itemView.findViewById(R.id.mCbPackage)).setChecked(item.isSelected());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTotalMinutes)).setText("含" + item.getTotalCallMinutes() + "分钟通话");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvPricePerMinute)).setText("套餐外" + item.getOutPackagePriceUnit() + "元/分钟");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvPrice)).setText(item.getPrice() + "元");
    }
}
