package com.dalvedor.android.biz.customer.specialtask.company;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData;
import com.dalvedor.android.biz.customer.specialtask.list.model.SpecialTask;
import com.dalvedor.android.biz.customer.specialtask.view.SpecialTaskProgressView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u0002H\u0014\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/customer/specialtask/company/CompanySpecialTaskAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/specialtask/list/model/SpecialTask$SpecialTaskModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "convert", "", "holder", "item", "module-biz-customer_release"}, xi = 48)
public final class CompanySpecialTaskAdapter extends BaseQuickAdapter<SpecialTask.SpecialTaskModel, BaseViewHolder> implements LoadMoreModule {
    public CompanySpecialTaskAdapter() {
        super(R.layout.biz_customer_item_company_special_task);
    }

    @Override
    protected void convert(BaseViewHolder holder, SpecialTask.SpecialTaskModel item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvBusiness)).setText(SpecialTaskData.INSTANCE.getTaskTypeName(item.getSpecialTaskTypeID()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(!TextUtils.isEmpty(item.getCreateTime()) ? DateUtils.formatDate(item.getCreateTime(), DateUtils.DISPLAY_PATTERN) : "");
        AppCompatTextView appCompatTextView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvSponsor);
        String sponsorText = String.format("%s  %s", Arrays.copyOf(new Object[]{item.getCreatorDalvedorUserName(), !TextUtils.isEmpty(item.getCreateTime()) ? DateUtils.formatDate(item.getCreateTime(), DateUtils.DISPLAY_PATTERN) : ""}, 2));
        Intrinsics.checkNotNullExpressionValue(sponsorText, "java.lang.String.format(format, *args)");
        appCompatTextView.setText(sponsorText);
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecutor);
        String executorText = String.format("%s  %s", Arrays.copyOf(new Object[]{item.getExecutorDalvedorUserName(), !DateUtils.isEmpty(item.getExecuteTime()) ? DateUtils.formatDate(item.getExecuteTime(), DateUtils.DISPLAY_PATTERN) : ""}, 2));
        Intrinsics.checkNotNullExpressionValue(executorText, "java.lang.String.format(format, *args)");
        appCompatTextView2.setText(executorText);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText(SpecialTaskData.INSTANCE.getStatusNameByStatus(item.getStatus()));
        ((SpecialTaskProgressView) holder.itemView.findViewById(R.id.mViewSpecialTaskProgress)).setTaskProgressData(item.getTaskProgressList());
    }
}
