package com.dalvedor.android.biz.customer.clue.details.opportunity;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

/**
 * 关联商机adapter
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/opportunity/CustomerClueBusinessOpportunityAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/clue/details/opportunity/CustomerClueBusinessOpportunity;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueBusinessOpportunityAdapter extends BaseQuickAdapter<CustomerClueBusinessOpportunity, BaseViewHolder> {
    public CustomerClueBusinessOpportunityAdapter() {
        super(R.layout.biz_customer_item_customer_clue_business_opportunity, null);
        addChildClickViewIds(new int[]{R.id.mTvCompany});
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerClueBusinessOpportunity item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        holder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(holder.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        AppCompatTextView tvUserName = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName);
        String info = String.format("%s  %s", Arrays.copyOf(new Object[]{DateUtils.formatDate(item.getCreateTime(), DateUtils.DATE_PATTERN), item.getDalvedorUserName()}, 2));
        Intrinsics.checkNotNullExpressionValue(info, "java.lang.String.format(format, *args)");
        tvUserName.setText((CharSequence) info);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText((CharSequence) item.getCompany());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText((CharSequence) OpportunityLabels.INSTANCE.getStageNameWithEndStatus(item.getStage(), item.getEndStatus()));
    }
}
