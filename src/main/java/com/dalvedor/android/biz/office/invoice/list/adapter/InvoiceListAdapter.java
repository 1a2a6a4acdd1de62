package com.dalvedor.android.biz.office.invoice.list.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.invoice.list.model.InvoiceList;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u0002H\u0014J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0002\u00a8\u0006\u000e"}, d2 = {"Lcom/dalvedor/android/biz/office/invoice/list/adapter/InvoiceListAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/office/invoice/list/model/InvoiceList$InvoiceListModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "convert", "", "holder", "item", "getTextColorByStatusName", "", "status", "", "module-biz-office_release"}, xi = 48)
public final class InvoiceListAdapter extends BaseQuickAdapter<InvoiceList.InvoiceListModel, BaseViewHolder> implements LoadMoreModule {
    public InvoiceListAdapter() {
        super(R.layout.biz_office_item_invoice_list, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InvoiceList.InvoiceListModel invoiceListModel) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(invoiceListModel, "item");
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCompany)).setText(invoiceListModel.getInvoiceTitle());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText(invoiceListModel.getStatusName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), getTextColorByStatusName(invoiceListModel.getStatusName())));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(invoiceListModel.getDalvedorUserName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvTime)).setText(DateUtils.formatDate(invoiceListModel.getApplyTime(), DateUtils.DISPLAY_PATTERN));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvAmount)).setText(DecimalUtils.formatDouble(invoiceListModel.getInvoiceMoney(), 2));
    }

    private final int getTextColorByStatusName(String statusName) {
        switch (statusName) {
            case "草稿":
                break;
            case "已开票":
                return R.color.color_f90_orange;
            case "已登记":
                return R.color.color_f90_orange;
            case "待开票":
                break;
            default:
                return R.color.color_base_text2;
        }
        return R.color.color_f44_red;
    }
}
