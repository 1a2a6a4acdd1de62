package com.dalvedor.android.biz.customer.gateway.physicalcompany.associated;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014J\"\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\f2\b\b\u0002\u0010\u000e\u001a\u00020\u000fH\u0002\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/customer/gateway/physicalcompany/associated/GatewayPhysicalStoreAssociatedAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/gateway/physicalcompany/associated/GatewayPhysicalStoreAssociated$GatewayPhysicalStoreAssociatedModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "textColorFormat", "Landroid/text/SpannableString;", "startText", "", "endText", "endTextColor", "", "module-biz-customer_release"}, xi = 48)
public final class GatewayPhysicalStoreAssociatedAdapter extends BaseQuickAdapter<GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel, BaseViewHolder> {
    // Single selection: only the clicked item stays selected
    private static final void onItemClick(GatewayPhysicalStoreAssociatedAdapter gatewayPhysicalStoreAssociatedAdapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkNotNullParameter(gatewayPhysicalStoreAssociatedAdapter, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel gatewayPhysicalStoreAssociatedModel = gatewayPhysicalStoreAssociatedAdapter.getItem(position);
        for (GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel select : gatewayPhysicalStoreAssociatedAdapter.getData()) {
            select.setSelect(false);
        }

        gatewayPhysicalStoreAssociatedModel.setSelect(true);
        gatewayPhysicalStoreAssociatedAdapter.notifyDataSetChanged();
    }

    public GatewayPhysicalStoreAssociatedAdapter() {
        super(R.layout.biz_customer_item_gateway_physical_store_associcated);
        setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> onItemClick(this, adapter, view, position));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel gatewayPhysicalStoreAssociatedModel) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(gatewayPhysicalStoreAssociatedModel, "item");
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCity)).setText(String.format("%s-%s", Arrays.copyOf(new Object[]{gatewayPhysicalStoreAssociatedModel.getCity(), gatewayPhysicalStoreAssociatedModel.getDistrict()}, 2)));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvPhysicalCompany)).setText(textColorFormat("物理公司：", gatewayPhysicalStoreAssociatedModel.getRealCompanyName(), R.color.color_base_text1));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvPhysicalStore)).setText(textColorFormat("物理门店：", gatewayPhysicalStoreAssociatedModel.getStoreName(), R.color.color_base_text1));
        ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvSelect)).setSelected(gatewayPhysicalStoreAssociatedModel.isSelect());
    }

    // Colors the label with color_base_text3 and the value with endTextColor
    private final SpannableString textColorFormat(String startText, String endText, int endTextColor) {
        SpannableString spannableString = new SpannableString(Intrinsics.stringPlus(startText, (Object) endText));
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_base_text3)), 0, startText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), endTextColor)), spannableString.length() - endText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
