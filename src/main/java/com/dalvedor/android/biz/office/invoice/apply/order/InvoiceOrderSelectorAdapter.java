package com.dalvedor.android.biz.office.invoice.apply.order;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;
import java.util.Set;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\"\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\u0018\0 \u000f2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0002H\u0014J\u000e\u0010\r\u001a\u00020\n2\u0006\u0010\b\u001a\u00020\u0007J\u0014\u0010\u000e\u001a\u00020\n2\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006R\u0016\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/order/InvoiceOrderSelectorAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceEdit$DalvedorOrderInvoiceModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "selectedDalvedorOrderIDSet", "", "", "type", "convert", "", "holder", "item", "setFromType", "setSelectedDalvedorOrderID", "Companion", "module-biz-office_release"}, xi = 48)
public final class InvoiceOrderSelectorAdapter extends BaseQuickAdapter<InvoiceEdit.DalvedorOrderInvoiceModel, BaseViewHolder> {
    public static final int FROM_INVOICE_APPLY = 17;
    public static final int FROM_INVOICE_DETAILS = 18;
    public static final int FROM_INVOICE_ORDER = 19;

    public static final InvoiceOrderSelectorAdapter.Companion Companion = new InvoiceOrderSelectorAdapter.Companion((DefaultConstructorMarker) null);
    private Set<Integer> selectedDalvedorOrderIDSet;
    private int type;

    @Override
    protected void convert(BaseViewHolder holder, InvoiceEdit.DalvedorOrderInvoiceModel item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        String companyName;
        if (this.type == 18 || this.type == 19) {
            if (this.type == 19) {
                ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
            } else {
                ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.VISIBLE);
                AppCompatImageView selectIcon = (AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect);
                Set<Integer> selectedSet = this.selectedDalvedorOrderIDSet;
                selectIcon.setSelected(selectedSet == null ? false : selectedSet.contains(Integer.valueOf(item.getDalvedorOrderID())));
            }
        } else {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
        }

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvServiceName)).setText((CharSequence) item.getDalvedorOrderNumber());
        AppCompatTextView amountView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvAmountTotal);
        String formattedAmount = DecimalUtils.formatDouble(item.getPayAmount(), 2);
        String amountText = String.format("¥%s", Arrays.copyOf(new Object[]{formattedAmount}, 1));
        Intrinsics.checkNotNullExpressionValue(amountText, "java.lang.String.format(format, *args)");
        amountView.setText((CharSequence) amountText);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvPaymentMethod)).setText((CharSequence) item.getOpenBusinesses());
        int dalvedorCompanyID = item.getDalvedorCompanyID();
        if (dalvedorCompanyID != 1) {
            if (dalvedorCompanyID != 2) {
                companyName = "未知";
            } else {
                companyName = "成都";
            }
        } else {
            companyName = "总部";
        }

        AppCompatTextView accountView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvAmount);
        String labelText = String.format("%s(%s)", Arrays.copyOf(new Object[]{item.getReceiptAccountName(), companyName}, 2));
        Intrinsics.checkNotNullExpressionValue(labelText, "java.lang.String.format(format, *args)");
        accountView.setText((CharSequence) labelText);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCheckDescription)).setText((CharSequence) item.getReceiptRemark());
    }

    public InvoiceOrderSelectorAdapter() {
        super(R.layout.biz_office_item_invoice_order_selector, null);
        this.type = 17;
    }

    public final void setFromType(int type) {
        this.type = type;
    }

    public final void setSelectedDalvedorOrderID(Set<Integer> selectedDalvedorOrderIDSet) {
        Intrinsics.checkNotNullParameter(selectedDalvedorOrderIDSet, "selectedDalvedorOrderIDSet");
        this.selectedDalvedorOrderIDSet = selectedDalvedorOrderIDSet;
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/order/InvoiceOrderSelectorAdapter$Companion;", "", "()V", "FROM_INVOICE_APPLY", "", "FROM_INVOICE_DETAILS", "FROM_INVOICE_ORDER", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
