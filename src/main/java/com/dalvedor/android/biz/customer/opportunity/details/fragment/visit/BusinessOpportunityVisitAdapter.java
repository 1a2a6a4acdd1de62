package com.dalvedor.android.biz.customer.opportunity.details.fragment.visit;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

@Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005¢\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u0002H\u0014¨\u0006\n"}, d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/visit/BusinessOpportunityVisitAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/visit/BusinessOpportunityVisit;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "convert", "", "holder", "item", "module-biz-customer_release"}, xi = 48)
public final class BusinessOpportunityVisitAdapter extends BaseQuickAdapter<BusinessOpportunityVisit, BaseViewHolder> implements LoadMoreModule {
    public BusinessOpportunityVisitAdapter() {
        super(R.layout.biz_customer_item_business_opportunity_visit, null);
        // The cellphone view reports its own clicks
        addChildClickViewIds(new int[]{R.id.mTvContactCellphone});
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BusinessOpportunityVisit businessOpportunityVisit) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(businessOpportunityVisit, "item");
        View view = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.mTvCity);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "holder.itemView.mTvCity");
        String format = String.format("%s-", Arrays.copyOf(new Object[]{businessOpportunityVisit.getCity()}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        appCompatTextView.setText(format);
        View view2 = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view2, "holder.itemView");
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) view2.findViewById(R.id.mTvDistrict);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "holder.itemView.mTvDistrict");
        appCompatTextView2.setText(businessOpportunityVisit.getDistrict());
        View view3 = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view3, "holder.itemView");
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) view3.findViewById(R.id.mTvCompany);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView3, "holder.itemView.mTvCompany");
        appCompatTextView3.setText(businessOpportunityVisit.getStoreName());
        View view4 = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view4, "holder.itemView");
        AppCompatTextView appCompatTextView4 = (AppCompatTextView) view4.findViewById(R.id.mTvUserName);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView4, "holder.itemView.mTvUserName");
        appCompatTextView4.setText(businessOpportunityVisit.getVisitor());
        View view5 = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view5, "holder.itemView");
        AppCompatTextView appCompatTextView5 = (AppCompatTextView) view5.findViewById(R.id.mTvContact);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView5, "holder.itemView.mTvContact");
        appCompatTextView5.setText(businessOpportunityVisit.getContactor());
        View view6 = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view6, "holder.itemView");
        AppCompatTextView appCompatTextView6 = (AppCompatTextView) view6.findViewById(R.id.mTvContactCellphone);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView6, "holder.itemView.mTvContactCellphone");
        appCompatTextView6.setText(businessOpportunityVisit.getCellphone());
        View view8 = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view8, "holder.itemView");
        AppCompatTextView appCompatTextView8 = (AppCompatTextView) view8.findViewById(R.id.mTvCreateTime);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView8, "holder.itemView.mTvCreateTime");
        appCompatTextView8.setText(businessOpportunityVisit.getVisitTime());
    }
}
