package com.dalvedor.android.biz.customer.clue.details.related;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions;
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabel;
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabelAdapter;
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import com.google.android.flexbox.JustifyContent;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 关联客户adapter
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\u00002\u0012\u0012\u0004\u0012\u00020\u0002\u0012\b\u0012\u00060\u0003R\u00020\u00000\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0004J\u001c\u0010\u0005\u001a\u00020\u00062\n\u0010\u0007\u001a\u00060\u0003R\u00020\u00002\u0006\u0010\b\u001a\u00020\u0002H\u0014\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/related/CustomerClueRelatedAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/clue/list/model/CustomerClue$CustomerClueModel;", "Lcom/dalvedor/android/biz/customer/clue/details/related/CustomerClueRelatedAdapter$CustomViewHolder;", "()V", "convert", "", "holder", "item", "CustomViewHolder", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueRelatedAdapter extends BaseQuickAdapter<CustomerClue.CustomerClueModel, CustomerClueRelatedAdapter.CustomViewHolder> {
    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\b\u0087\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\u0007\u001a\u00020\b2\u000e\u0010\t\u001a\n\u0012\u0004\u0012\u00020\u000b\u0018\u00010\nR\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/related/CustomerClueRelatedAdapter$CustomViewHolder;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "itemView", "Landroid/view/View;", "(Lcom/dalvedor/android/biz/customer/clue/details/related/CustomerClueRelatedAdapter;Landroid/view/View;)V", "mAdLabel", "Lcom/dalvedor/android/biz/customer/clue/label/CustomerClueLabelAdapter;", "setLabelList", "", "list", "", "Lcom/dalvedor/android/biz/customer/clue/label/CustomerClueLabel;", "module-biz-customer_release"}, xi = 48)
    public final class CustomViewHolder extends BaseViewHolder {
        private CustomerClueLabelAdapter mAdLabel;

        public CustomViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(CustomerClueRelatedAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            RecyclerView labelRecycler = (RecyclerView) itemView.findViewById(R.id.mRvLabel);
            FlexboxLayoutManager manager = new FlexboxLayoutManager(itemView.getContext());
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            labelRecycler.setLayoutManager((RecyclerView.LayoutManager) manager);
            this.mAdLabel = new CustomerClueLabelAdapter();
            labelRecycler.setAdapter((RecyclerView.Adapter) this.mAdLabel);
            // Forward touches on the label list to the item so the whole row stays clickable
            labelRecycler.setOnTouchListener((v, event) -> {
                return handleTouch(itemView, v, event);
            });
        }

        private final boolean handleTouch(View parentView, View v, MotionEvent event) {
            Intrinsics.checkNotNullParameter(parentView, "$itemView");
            return parentView.onTouchEvent(event);
        }

        public final void setLabelList(List<CustomerClueLabel> list) {
            CustomerClueLabelAdapter customerClueLabelAdapter = this.mAdLabel;
            if (customerClueLabelAdapter != null) {
                customerClueLabelAdapter.setList((Collection) list);
            }
        }
    }

    public CustomerClueRelatedAdapter() {
        super(R.layout.biz_customer_item_customer_clue_related, null);
    }

    @Override
    protected void convert(CustomViewHolder holder, CustomerClue.CustomerClueModel item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMainClue)).setText(item.isMainClue() == 1 ? "[主] " : "");
        AppCompatTextView tvCity = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity);
        String info = String.format("[%s-%s]", Arrays.copyOf(new Object[]{item.getCity(), item.getDistrict()}, 2));
        Intrinsics.checkNotNullExpressionValue(info, "java.lang.String.format(format, *args)");
        tvCity.setText((CharSequence) info);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText((CharSequence) item.getCompany());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText((CharSequence) ClueFilterOptions.INSTANCE.getStatusName(item.getStatus()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), ClueFilterOptions.INSTANCE.getStatusColor(item.getStatus())));
        AppCompatTextView tvPropertyConsultant = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvPropertyConsultant);
        String info1 = String.format("%s  %s", Arrays.copyOf(new Object[]{item.getCustomerName(), item.getCellphone()}, 2));
        Intrinsics.checkNotNullExpressionValue(info1, "java.lang.String.format(format, *args)");
        tvPropertyConsultant.setText((CharSequence) info1);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvBelong)).setText((item.getClueBelongs() == null || item.getClueBelongs().isEmpty()) ? (CharSequence) "" : (CharSequence) item.getClueBelongs().get(0).getBelongName());
        holder.setLabelList(item.getLabelList());
    }
}
