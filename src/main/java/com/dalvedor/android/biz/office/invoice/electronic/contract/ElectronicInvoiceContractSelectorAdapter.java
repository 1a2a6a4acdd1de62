package com.dalvedor.android.biz.office.invoice.electronic.contract;

import android.view.View;
import android.text.TextUtils;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contract.common.ContractConstants;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

/**
 * 电子发票合同选择适配器
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\"\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\u0018\0 \u000f2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0002H\u0014J\u000e\u0010\r\u001a\u00020\n2\u0006\u0010\b\u001a\u00020\u0007J\u0014\u0010\u000e\u001a\u00020\n2\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006R\u0016\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/office/invoice/electronic/contract/ElectronicInvoiceContractSelectorAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/office/invoice/electronic/contract/ElectronicInvoiceContract;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "selectedOrderIDSet", "", "", "type", "convert", "", "holder", "item", "setFromType", "setSelectedOrderID", "Companion", "module-biz-office_release"}, xi = 48)
public final class ElectronicInvoiceContractSelectorAdapter
  extends BaseQuickAdapter<ElectronicInvoiceContract, BaseViewHolder>
{
  public static final Companion Companion = new Companion(null);
  public static final int FROM_ELECTRONIC_INVOICE_APPLY = 17;
  public static final int FROM_ELECTRONIC_INVOICE_DETAILS = 18;
  public static final int FROM_ELECTRONIC_INVOICE_ORDER = 19;
  private int fromType = FROM_ELECTRONIC_INVOICE_APPLY;
  private Set<Integer> selectedOrderIdSet;
  
  public ElectronicInvoiceContractSelectorAdapter()
  {
    super(R.layout.biz_office_item_electronic_invoice_contract_selector, null);
  }
  
  @Override
  protected void convert(BaseViewHolder holder, ElectronicInvoiceContract item)
  {
    Intrinsics.checkNotNullParameter(holder, "holder");
    Intrinsics.checkNotNullParameter(item, "item");
    if ((this.fromType == FROM_ELECTRONIC_INVOICE_DETAILS) || (this.fromType == FROM_ELECTRONIC_INVOICE_ORDER))
    {
      if (this.fromType == FROM_ELECTRONIC_INVOICE_ORDER) {
        ((AppCompatImageView)holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
      } else {
        ((AppCompatImageView)holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.VISIBLE);

        Set<Integer> localSet = this.selectedOrderIdSet;
        boolean selected;
        if (localSet != null) {
          selected = localSet.contains(Integer.valueOf(item.getEContractRecordID()));
        } else {
          selected = false;
        }
        ((AppCompatImageView)holder.itemView.findViewById(R.id.mIvSelect)).setSelected(selected);
      }
    }
    else
    {
      ((AppCompatImageView)holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
    }
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContractType)).setText("电子合同");
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContractNumber)).setText((CharSequence) item.getEContractNumber());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContractStatus)).setText((CharSequence) ContractConstants.INSTANCE.getElectronicContractNameByStatus(item.getStatus()));
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContractCompany)).setText((CharSequence) item.getDalvedorCompanyName());
    String signTime;
    if (TextUtils.isEmpty((CharSequence) item.getSignTime())) {
      signTime = "";
    } else {
      signTime = DateUtils.formatDate(item.getSignTime(), DateUtils.DATE_FORMAT);
    }
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContractTime)).setText((CharSequence) signTime);
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContractAccount)).setText((CharSequence) DecimalUtils.formatDouble(item.getAmount(), 2));
  }
  
  public final void setFromType(int type)
  {
    this.fromType = type;
  }
  
  public final void setSelectedOrderID(Set<Integer> selectedOrderIDSet)
  {
    Intrinsics.checkNotNullParameter(selectedOrderIDSet, "selectedOrderIDSet");
    this.selectedOrderIdSet = selectedOrderIDSet;
  }
  
  @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/office/invoice/electronic/contract/ElectronicInvoiceContractSelectorAdapter$Companion;", "", "()V", "FROM_ELECTRONIC_INVOICE_APPLY", "", "FROM_ELECTRONIC_INVOICE_DETAILS", "FROM_ELECTRONIC_INVOICE_ORDER", "module-biz-office_release"}, xi = 48)
  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
