package com.dalvedor.android.biz.customer.company.business.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.mobile.activity.MobileOrderSearchActivity;
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileOrderLoadMore;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u0014B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0018\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00032\u0006\u0010\u000e\u001a\u00020\u0002H\u0016J\u0018\u0010\u000f\u001a\u00020\u00032\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0013H\u0016R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\u0000R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\u0000\u001a\u0004\b\t\u0010\n\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/mobile/adapter/MobileOrderLoadMoreViewBinder;", "Lcom/drakeet/multitype/ItemViewBinder;", "Lcom/dalvedor/android/biz/customer/company/business/mobile/model/MobileOrderLoadMore;", "Lcom/dalvedor/android/biz/customer/company/business/mobile/adapter/MobileOrderLoadMoreViewBinder$ViewHolder;", "pkCompany", "", "(Ljava/lang/String;)V", "mContext", "Landroid/content/Context;", "getPkCompany", "()Ljava/lang/String;", "onBindViewHolder", "", "holder", "item", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "ViewHolder", "module-biz-customer_release"}, xi = 48)
public final class MobileOrderLoadMoreViewBinder extends ItemViewBinder<MobileOrderLoadMore, MobileOrderLoadMoreViewBinder.ViewHolder> {
    private Context mContext;
    private final String pkCompany;

    public final String getPkCompany() {
        return this.pkCompany;
    }

    public MobileOrderLoadMoreViewBinder(String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        this.pkCompany = pkCompany;
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/mobile/adapter/MobileOrderLoadMoreViewBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "module-biz-customer_release"}, xi = 48)
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, MobileOrderLoadMore item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MobileOrderLoadMoreViewBinder.openOrderSearch(MobileOrderLoadMoreViewBinder.this, view);
            }
        });
    }

    // Click handler: opens the order search screen for this company.
    private static final void openOrderSearch(MobileOrderLoadMoreViewBinder mobileOrderLoadMoreViewBinder, View view) {
        Intrinsics.checkNotNullParameter(mobileOrderLoadMoreViewBinder, "this$0");
        Context context = mobileOrderLoadMoreViewBinder.mContext;
        Context context2 = null;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            context = null;
        }
        MobileOrderSearchActivity.SearchIntentBuilder searchIntentBuilder = MobileOrderSearchActivity.searchIntentBuilder;
        Context context3 = mobileOrderLoadMoreViewBinder.mContext;
        if (context3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        } else {
            context2 = context3;
        }
        context.startActivity(searchIntentBuilder.build(context2, mobileOrderLoadMoreViewBinder.getPkCompany()));
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = inflater.inflate(R.layout.biz_customer_item_mobile_load_more, parent, false);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        this.mContext = context;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }
}
