/*
 * Binds each SpecialTaskModel to one row of the special-task list layout. It fills text for
 * location, business type, designer and executor, sets two colour-coded status labels, and passes
 * the process data to a progress view. Status names and colours are looked up in SpecialTaskData
 * by the same status code. Colour resources are resolved through ContextCompat against the
 * adapter's context. Implementing LoadMoreModule turns on the library's load-more support for
 * paging.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.list;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.specialtask.thiz.list.model.SpecialTask;
import com.dalvedor.android.biz.office.specialtask.thiz.common.SpecialTaskData;
import com.dalvedor.android.biz.office.specialtask.thiz.view.progress.SpecialTaskProgressView;

import java.util.Arrays;

/**
 * <p>
 * <b>Description: </b>专项任务列表适配器
 */
public final class SpecialTaskListAdapter extends BaseQuickAdapter<SpecialTask.SpecialTaskModel, BaseViewHolder> implements LoadMoreModule {
    public SpecialTaskListAdapter() {
        // Passing null data makes the adapter start with no items, and rows arrive later through
        // the adapter's data setters.
        super(R.layout.biz_office_item_special_task_list, null);
    }

    /**
     * Binds one task row. The notice icon is visible only when the task notice status is
     * exactly 1. Any other value hides it. The status labels and their colours both come from
     * SpecialTaskOptions, keyed by the same status value.
     */
    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, SpecialTask.SpecialTaskModel specialTaskModel) {
        View view = baseViewHolder.itemView;
        // City comes first and company second, so city "A" and company "B" give "A - B". A null
        // field is printed as the text "null".
        String format = String.format("%s - %s", Arrays.copyOf(new Object[]{specialTaskModel.getCity(), specialTaskModel.getCompany()}, 2));
        ((AppCompatTextView) view.findViewById(R.id.mTvCompany)).setText(format);
        ((AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvTaskNoticeStatus)).setVisibility(specialTaskModel.getTaskNoticeStatus() == 1 ? View.VISIBLE : View.GONE);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvBusiness)).setText(specialTaskModel.getSpecialTaskTypeName());
        View view2 = baseViewHolder.itemView;
        Object[] objArr = new Object[2];
        objArr[0] = specialTaskModel.getDesigner();
        // When DateUtils.isEmpty reports no assigned time, the second slot is an empty string, so
        // the row shows the designer followed by two trailing spaces. Otherwise the raw time is
        // reformatted with DISPLAY_PATTERN.
        objArr[1] = DateUtils.isEmpty((CharSequence) specialTaskModel.getDesignerAssignedTime()) ? "" : DateUtils.formatDate(specialTaskModel.getDesignerAssignedTime(), DateUtils.DISPLAY_PATTERN);
        // Two spaces separate the name from the time, so designer "A" and a formatted time "T"
        // give "A  T".
        String format2 = String.format("%s  %s", Arrays.copyOf(objArr, 2));
        ((AppCompatTextView) view2.findViewById(R.id.mTvDesigner)).setText(format2);
        View view3 = baseViewHolder.itemView;
        Object[] objArr2 = new Object[2];
        objArr2[0] = specialTaskModel.getExecutor();
        // The executor's assigned time follows the same rule as the designer's: an empty time
        // leaves only the name and two spaces.
        objArr2[1] = DateUtils.isEmpty((CharSequence) specialTaskModel.getExecutorAssignedTime()) ? "" : DateUtils.formatDate(specialTaskModel.getExecutorAssignedTime(), DateUtils.DISPLAY_PATTERN);
        String format3 = String.format("%s  %s", Arrays.copyOf(objArr2, 2));
        ((AppCompatTextView) view3.findViewById(R.id.mTvTaskPerson)).setText(format3);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDesignerStatus)).setText(SpecialTaskData.INSTANCE.getDesignStatusNameByStatus(specialTaskModel.getDesignStatus()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDesignerStatus)).setTextColor(ContextCompat.getColor(getContext(), SpecialTaskData.INSTANCE.getDesignStatusTextColorByStatus(specialTaskModel.getDesignStatus())));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvTaskStatus)).setText(SpecialTaskData.INSTANCE.getTaskStatusNameByStatus(specialTaskModel.getSpecialTaskStatus()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvTaskStatus)).setTextColor(ContextCompat.getColor(getContext(), SpecialTaskData.INSTANCE.getTaskStatusTextColorByStatus(specialTaskModel.getSpecialTaskStatus())));
        ((SpecialTaskProgressView) baseViewHolder.itemView.findViewById(R.id.mViewSpecialTaskProgress)).setTaskProgressData(specialTaskModel.getTaskProcesss());
    }
}
