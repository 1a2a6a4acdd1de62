/*
 * Binds each special task model to one row of the item layout, filling the company, task type,
 * sponsor, executor and status texts and an expandable progress strip. The model's show-progress
 * flag sets both the arrow on the progress text and the strip's visibility, so the row follows
 * that flag each time it is bound. The adapter also mixes in the library's load-more support.
 */
package com.dalvedor.android.biz.customer.specialtask.list.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData;
import com.dalvedor.android.biz.customer.specialtask.list.model.SpecialTask;
import com.dalvedor.android.biz.customer.specialtask.view.SpecialTaskProgressView;

import java.util.Arrays;

public final class SpecialTaskListAdapter extends BaseQuickAdapter<SpecialTask.SpecialTaskModel, BaseViewHolder> implements LoadMoreModule {
    public SpecialTaskListAdapter() {
        super(R.layout.biz_customer_item_special_task_list);
        // Registers the progress text as a child click target, so taps on it reach the adapter's
        // child click listener and not only the row click.
        addChildClickViewIds(R.id.mTvProgress);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpecialTask.SpecialTaskModel specialTaskModel) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCompany);
        // The copied array holds the same two values, so the row reads as "city - company", with
        // the city first.
        String format = String.format("%s - %s", Arrays.copyOf(new Object[]{specialTaskModel.getCity(), specialTaskModel.getCompany()}, 2));
        appCompatTextView.setText((CharSequence) format);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvBusiness)).setText((CharSequence) SpecialTaskData.INSTANCE.getTaskTypeName(specialTaskModel.getSpecialTaskTypeID()));
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvSponsor);
        // Shows the creator's name, two spaces, then the creation time in the display pattern; an
        // empty creation time leaves only the name and the two spaces.
        String format2 = String.format("%s  %s", Arrays.copyOf(new Object[]{specialTaskModel.getCreatorDalvedorUserName(), !TextUtils.isEmpty((CharSequence) specialTaskModel.getCreateTime()) ? DateUtils.formatDate(specialTaskModel.getCreateTime(), DateUtils.DISPLAY_PATTERN) : ""}, 2));
        appCompatTextView2.setText((CharSequence) format2);
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvExecutor);
        String format3 = String.format("%s  %s", Arrays.copyOf(new Object[]{specialTaskModel.getExecutorDalvedorUserName(), !DateUtils.isEmpty((CharSequence) specialTaskModel.getExecuteTime()) ? DateUtils.formatDate(specialTaskModel.getExecuteTime(), DateUtils.DISPLAY_PATTERN) : ""}, 2));
        appCompatTextView3.setText((CharSequence) format3);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setText((CharSequence) SpecialTaskData.INSTANCE.getStatusNameByStatus(specialTaskModel.getStatus()));
        // The up arrow means the strip is expanded and the down arrow means it is collapsed,
        // matching the visibility set below.
        Drawable drawable = ContextCompat.getDrawable(getContext(), specialTaskModel.isShowProgress() ? R.drawable.biz_customer_ic_special_task_progress_arrow_up : R.drawable.biz_customer_ic_special_task_progress_arrow_down);
        if (drawable != null) {
            // setCompoundDrawablesRelative draws a drawable within its current bounds, so without
            // this step the arrow would have zero size. A null drawable is passed on as is and
            // clears the end slot.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvProgress)).setCompoundDrawablesRelative((Drawable) null, (Drawable) null, drawable, (Drawable) null);
        ((SpecialTaskProgressView) baseViewHolder.itemView.findViewById(R.id.mViewSpecialTaskProgress)).setVisibility(!specialTaskModel.isShowProgress() ? View.GONE : View.VISIBLE);
        ((SpecialTaskProgressView) baseViewHolder.itemView.findViewById(R.id.mViewSpecialTaskProgress)).setTaskProgressData(specialTaskModel.getTaskProgressList());
    }
}
