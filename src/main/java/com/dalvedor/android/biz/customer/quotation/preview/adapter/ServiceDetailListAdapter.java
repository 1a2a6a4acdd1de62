package com.dalvedor.android.biz.customer.quotation.preview.adapter;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.quotation.model.ServiceDetail;
import com.dalvedor.android.biz.customer.quotation.utils.PriceFormatter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014\u00a8\u0006\t"}, d2 = {"Lcom/dalvedor/android/biz/customer/quotation/preview/adapter/ServiceDetailListAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/quotation/model/ServiceDetail;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "module-biz-customer_release"}, xi = 48)
public final class ServiceDetailListAdapter extends BaseQuickAdapter<ServiceDetail, BaseViewHolder> {
    public ServiceDetailListAdapter() {
        super(R.layout.biz_customer_item_quotation_table_body);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, ServiceDetail quotationItem) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(quotationItem, "item");
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvServiceId)).setText(String.valueOf(quotationItem.getId()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvServiceName)).setText(quotationItem.getServiceDetail().getName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvServiceContent)).setText(quotationItem.getServiceDetail().getContent());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvServiceDate)).setText(quotationItem.getServiceDetail().getDate());
        if (Intrinsics.areEqual((Object) quotationItem.getServiceDetail().getName(), (Object) "\u966a\u8dd1\u4e1a\u52a1")) {
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvPrice)).setText(PriceFormatter.INSTANCE.format(quotationItem.getPayAmount()));
        } else {
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvPrice)).setText(PriceFormatter.INSTANCE.format(quotationItem.getPrice()));
        }
        if (!quotationItem.getDisplayVipPrice()) {
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvVIPPrice)).setVisibility(View.GONE);
            baseViewHolder.itemView.findViewById(R.id.mViewLine4).setVisibility(View.GONE);
        } else {
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvVIPPrice)).setVisibility(View.VISIBLE);
            baseViewHolder.itemView.findViewById(R.id.mViewLine4).setVisibility(View.VISIBLE);
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvVIPPrice)).setText(PriceFormatter.INSTANCE.format(quotationItem.getVipPrice()));
        }
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvOpenUnit)).setText(quotationItem.getOpenUnit());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvServicePayAmount)).setText(PriceFormatter.INSTANCE.format(quotationItem.getPayAmount()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvServiceDiscountAmount)).setText(PriceFormatter.INSTANCE.format(quotationItem.getDiscountAmount()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvServiceRealAmount)).setText(PriceFormatter.INSTANCE.format(quotationItem.getRealAmount()));
    }
}
