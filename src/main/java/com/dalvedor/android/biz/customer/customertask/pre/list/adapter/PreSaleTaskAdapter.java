/*
 * Binds each pre-sale task to one list row, putting the company, contact, cellphone, executor
 * name, execution time and task content into six text views, with the time formatted by DateUtils.
 * The constructor registers three views for child clicks, so the list's child-click listener gets
 * taps on them. Implementing LoadMoreModule gives the adapter the library's load-more footer.
 */
package com.dalvedor.android.biz.customer.customertask.pre.list.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customertask.pre.list.model.PreSaleTask;

/**
 * Rows of the pre-sale task list; the company, edit button and phone are tappable.
 */
public final class PreSaleTaskAdapter extends BaseQuickAdapter<PreSaleTask.PreSaleTaskModel, BaseViewHolder> implements LoadMoreModule {

    public PreSaleTaskAdapter() {
        // A null data list makes the adapter start with no rows.
        super(R.layout.biz_customer_item_pre_sale_task, null);
        addChildClickViewIds(R.id.mTvCompany, R.id.mIbEdit, R.id.mTvCellphone);
    }

    /**
     * Each field in the model is a non-null Kotlin String, so the views need no null checks.
     */
    @Override
    protected void convert(BaseViewHolder holder, PreSaleTask.PreSaleTaskModel item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompany());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact)).setText(item.getContactor());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setText(item.getCellphone());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecutionPerson)).setText(item.getDalvedorUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteTime)).setText(DateUtils.formatTime(item.getExecuteTime(), DateUtils.DATE_FORMAT));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTaskContent)).setText(item.getTaskContent());
    }
}
