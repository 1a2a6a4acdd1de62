package com.dalvedor.android.biz.customer.sheet.details.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetDetails;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0002H\u0014J\u000e\u0010\r\u001a\u00020\n2\u0006\u0010\u000e\u001a\u00020\u0007R\u0016\u0010\u0006\u001a\n \b*\u0004\u0018\u00010\u00070\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/customer/sheet/details/adapter/CustomerSheetDetailsAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/sheet/details/model/CustomerSheetDetails$CustomerSheetDetailsModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "timeFormat", "Ljava/text/SimpleDateFormat;", "kotlin.jvm.PlatformType", "convert", "", "holder", "item", "setFilterTimeFormat", "format", "module-biz-customer_release"}, xi = 48)
public final class CustomerSheetDetailsAdapter extends BaseQuickAdapter<CustomerSheetDetails.CustomerSheetDetailsModel, BaseViewHolder> implements LoadMoreModule {
    private String timeFormat;

    public CustomerSheetDetailsAdapter() {
        super(R.layout.biz_customer_item_customer_sheet_details);
        this.timeFormat = DateUtils.DEFAULT_FORMAT;
        // Register child view ids with the adapter
        addChildClickViewIds(R.id.mTvCity, R.id.mTvDistrict, R.id.mTvTag, R.id.mTvContactCellphone);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerSheetDetails.CustomerSheetDetailsModel item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(item.getCity());
        AppCompatTextView districtView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvDistrict);
        String format = String.format("-%s", Arrays.copyOf(new Object[]{item.getDistrict()}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        districtView.setText(format);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompany());
        AppCompatTextView tagView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvTag);
        String tags = TextUtils.isEmpty(item.getTags()) ? "无标签" : item.getTags();
        tagView.setText(tags);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContactUserName)).setText(item.getCompanyContactor());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContactCellphone)).setText(item.getCompanyCellphone());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatTime(item.getCompanyTime(), this.timeFormat));
        holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), item.getIsStick() == 1 ? R.color.color_base_bg6 : R.color.color_base_bg3));
    }

    public final void setFilterTimeFormat(String format) {
        Intrinsics.checkNotNullParameter(format, "format");
        this.timeFormat = format;
    }
}
